/*
 * Finds and runs automatic workflow transitions on Jira issues. An action qualifies when one of
 * its meta attributes reads "true": either allow.auto.transition, or an attribute named by a
 * caller-chosen flag. performAutoTransition applies a transition only when exactly one action
 * qualifies. tryTransition builds the parameters (an optional templated comment and field defaults
 * from prefixed meta attributes, with caller values laid on top). It then drives a
 * WorkflowTransitionUtilAddOnImpl through validate and progress with issue indexing switched on.
 * Each query or transition obtains a transition utility from ComponentProvider and sets the issue
 * on it before use.
 */
package com.garbelia.jira.common.workflow.autotransition;

import com.garbelia.jira.common.workflow.WorkflowTransitionUtilAddOnImpl;
import com.garbelia.jira.component.ComponentProvider;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.ImportUtils;
import com.atlassian.jira.util.SimpleErrorCollection;
import com.atlassian.jira.workflow.IssueWorkflowManager;
import com.opensymphony.workflow.loader.ActionDescriptor;

import fr.garbelia.logger.Logger;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AbstractAutoTransitionManager implements AutoTransitionManager {

  protected static final Logger log = Logger.getLogger(AbstractAutoTransitionManager.class);

  /**
   * Looked up once when the manager is built. getAutoTransitionActions relies on it for the
   * actions available to an issue.
   */
  protected IssueWorkflowManager issueWorkflowManager = ComponentAccessor
      .getOSGiComponentInstanceOfType(IssueWorkflowManager.class);

  /**
   * Null until getIssueManager first loads it, so it is read through that getter.
   */
  protected IssueManager issueManager;

  @Override
  public boolean performAutoTransition(Issue _issue) {
    // Applies nothing unless exactly one candidate exists. Zero candidates are logged at debug
    // level and two or more at warn, so an ambiguous workflow leaves the issue where it is. The
    // result is true only when the single transition ran without errors.
    boolean transitionPerformed = false;

    List<ActionDescriptor> autoTransitionActions = getAutoTransitionActions(_issue);

    if (autoTransitionActions.size() == 0) {
      log.debug("No validated Auto Transition Action for the Issue [" + _issue.getKey() + "]");
    } else if (autoTransitionActions.size() > 1) {
      log.warn("More than one validated Auto Transition Action found for Issue [" + _issue.getKey() + "]. None of them will be applied !");
    } else {
      log.info("One Auto Transition Action is validated for [" + _issue.getKey() + "]. Trying to apply it.");

      ActionDescriptor actionDescriptor = autoTransitionActions.get(0);
      transitionPerformed = tryAutoTransition(_issue, actionDescriptor);
    }

    return transitionPerformed;
  }

  @Override
  public boolean hasApplicableAutoTransition(Issue _issue) {
    // Same selection rule as performAutoTransition, without running anything: true only for
    // exactly one candidate.
    boolean applicableAutoTransition = false;

    List<ActionDescriptor> autoTransitionActions = getAutoTransitionActions(_issue);

    if (autoTransitionActions.size() == 0) {
      log.debug("No validated Auto Transition Action for the Issue [" + _issue.getKey() + "]");
    } else if (autoTransitionActions.size() > 1) {
      log.warn("More than one validated Auto Transition Action found for Issue [" + _issue.getKey() + "]. None of them will be applied !");
    } else {
      log.info("One Auto Transition Action is validated for [" + _issue.getKey() + "]. Trying to apply it.");

      applicableAutoTransition = true;
    }

    return applicableAutoTransition;
  }

  @Override
  public List<ActionDescriptor> getAutoTransitionActions(Issue _issue) {
    // Candidates are the actions available to the issue whose allow.auto.transition meta attribute
    // reads true. Their order follows the workflow manager's collection.
    List<ActionDescriptor> autoTransitionActions = new ArrayList<ActionDescriptor>();

    Collection<ActionDescriptor> availableActions = issueWorkflowManager.getAvailableActions(_issue);

    for (ActionDescriptor actionDescriptor : availableActions) {
      if (isActionCandidate(actionDescriptor)) {
        autoTransitionActions.add(actionDescriptor);
      }
    }
    return autoTransitionActions;
  }

  /**
   * Prepares a transition utility for the issue and copies every extra input into it, so the
   * workflow can see those inputs.
   */
  private WorkflowTransitionUtilAddOnImpl getWorkflowTransitionUtil(MutableIssue _issue, Map<String, Object> _additionalInputs) {
    WorkflowTransitionUtilAddOnImpl workflowTransitionUtil = ComponentProvider.loadComponentClass(WorkflowTransitionUtilAddOnImpl.class,
        Collections.<Class<?>> emptyList());
    workflowTransitionUtil.setIssue(_issue);

    for (Map.Entry<String, Object> entry : _additionalInputs.entrySet()) {
      workflowTransitionUtil.addAdditionalInput(entry.getKey(), entry.getValue());
    }

    return workflowTransitionUtil;
  }

  @Override
  public Map getAvailableActions(MutableIssue _issue, Map<String, Object> _additionalInputs) {
    WorkflowTransitionUtilAddOnImpl workflowTransitionUtil = getWorkflowTransitionUtil(_issue, _additionalInputs);

    return workflowTransitionUtil.getAvailableActions();
  }

  @Override
  public Collection<ActionDescriptor> getAvailableFlaggedActions(MutableIssue _issue, Map<String, Object> _additionalInputs) {
    // The value under the flag input names the meta attribute to test. For example, flag escalate
    // keeps only actions whose escalate attribute is true. A missing or empty flag returns every
    // available action. The flag also travels to the utility as an additional input.
    Collection<ActionDescriptor> availableFlaggedActions = new ArrayList<ActionDescriptor>();

    WorkflowTransitionUtilAddOnImpl workflowTransitionUtil = getWorkflowTransitionUtil(_issue, _additionalInputs);

    String flag = (String) _additionalInputs.get(AutoTransitionConstants.TRANSITION_FLAG);
    if (flag != null && !"".equals(flag)) {
      availableFlaggedActions.addAll(filterOnFlag(workflowTransitionUtil.getAvailableActions(), flag));
    } else {
      availableFlaggedActions.addAll(workflowTransitionUtil.getAvailableActions().values());
    }

    return availableFlaggedActions;
  }

  public Collection<ActionDescriptor> filterOnFlag(Map availableActions, String flag) {
    List<ActionDescriptor> autoTransitionActions = new ArrayList<ActionDescriptor>();

    for (Iterator iterator = availableActions.keySet().iterator(); iterator.hasNext();) {
      ActionDescriptor action = (ActionDescriptor) availableActions.get(iterator.next());

      if (isActionCandidate(action, flag)) {
        autoTransitionActions.add(action);
      }
    }

    return autoTransitionActions;
  }

  public boolean isActionCandidate(ActionDescriptor _actionDescriptor, String flag) {
    // Boolean.valueOf is true only for the text true in any letter case. A missing attribute, a
    // missing meta map or any other value rejects the action.
    Map metaAttributes = _actionDescriptor.getMetaAttributes();
    String allowAutoTransition = null;
    if (metaAttributes != null) {
      allowAutoTransition = (String) metaAttributes.get(flag);
    }
    return Boolean.valueOf(allowAutoTransition);
  }

  @Override
  public boolean isActionCandidate(ActionDescriptor _actionDescriptor) {
    Map metaAttributes = _actionDescriptor.getMetaAttributes();
    String allowAutoTransition = null;
    if (metaAttributes != null) {
      allowAutoTransition = (String) metaAttributes.get(AutoTransitionConstants.META_ATTR_ALLOW_AUTOTRANSITION);
    }
    return Boolean.valueOf(allowAutoTransition);
  }

  public boolean isAutoTransitionCommentEnabled(ActionDescriptor _actionDescriptor) {
    // Comments are on by default. Only an explicit value other than true (case ignored) turns them
    // off.
    Map metaAttributes = _actionDescriptor.getMetaAttributes();
    String isAutoTransitionCommentEnabled = null;
    if (metaAttributes != null) {
      isAutoTransitionCommentEnabled = (String) metaAttributes.get(AutoTransitionConstants.META_ATTR_AUTOTRANSITION_COMMENT_ENABLED);
    }
    return (isAutoTransitionCommentEnabled == null) ? true : Boolean.valueOf(isAutoTransitionCommentEnabled);
  }

  public String getAutoTransitionCommentTemplate(ActionDescriptor _actionDescriptor) {
    // In the template, {0} takes the action name and {1} the issue key. A built-in text is used
    // when the attribute is absent.
    Map metaAttributes = _actionDescriptor.getMetaAttributes();
    String autoTransitionCommentTemplate = null;
    if (metaAttributes != null) {
      autoTransitionCommentTemplate = (String) metaAttributes.get(AutoTransitionConstants.META_ATTR_AUTOTRANSITION_COMMENT);
    }
    if (autoTransitionCommentTemplate == null) {
      autoTransitionCommentTemplate = "Auto Transition Service : All conditions were present to perform Action [{0}] on Issue [{1}] ...";
    }
    return autoTransitionCommentTemplate;
  }

  @Override
  public boolean tryAutoTransition(Issue _issue, ActionDescriptor _action) {
    boolean transitionPerformed = false;

    MutableIssue mIssue = null;
    if (_issue instanceof MutableIssue) {
      mIssue = (MutableIssue) _issue;
    } else {
      mIssue = getIssueManager().getIssueObject(_issue.getId());
    }

    Map transitionParameters = getTransitionParameters(mIssue, _action);
    // tryTransition rebuilds the same descriptor-based parameters and lays these on top, so the
    // merged result equals a single build.
    ErrorCollection errors = tryTransition(mIssue, _action.getId(), transitionParameters, Collections.EMPTY_MAP, true);

    if (errors.hasAnyErrors()) {
      log.error(errors.toString());
    } else {
      transitionPerformed = true;
    }

    return transitionPerformed;
  }

  @Override
  public ErrorCollection tryTransition(MutableIssue _mutableIssue, int _actionId, Map<String, Object> _transitionParameters,
      Map<String, Object> _additionalInputs, boolean failsIfInvalidAction) {
    ErrorCollection errors = new SimpleErrorCollection();

    // Next step is likely to change IssueIndexer state. We are always
    // reindexing.
    final boolean previouslyIndexing = ImportUtils.isIndexIssues();
    // Indexing is only switched on when it was off. The finally block restores the saved state
    // either way, including when the transition throws.
    if (!previouslyIndexing) {
      ImportUtils.setIndexIssues(true);
    }

    try {
      WorkflowTransitionUtilAddOnImpl workflowTransitionUtil = ComponentProvider.loadComponentClass(WorkflowTransitionUtilAddOnImpl.class,
          Collections.<Class<?>> emptyList());
      workflowTransitionUtil.setIssue(_mutableIssue);
      workflowTransitionUtil.setAction(_actionId);

      boolean isValid = workflowTransitionUtil.isValidAction();

      if (isValid) {
        // Descriptor parameters come first and caller values override them. For example, a caller
        // comment replaces the templated one, and a caller priority replaces an
        // auto.transition.priority default.
        Map transitionParameters = getTransitionParameters(_mutableIssue, workflowTransitionUtil.getActionDescriptor());
        transitionParameters.putAll(_transitionParameters);
        workflowTransitionUtil.setParams(transitionParameters);
        for (Iterator<Map.Entry<String, Object>> iterator = _additionalInputs.entrySet().iterator(); iterator.hasNext();) {
          Map.Entry<String, Object> entry = iterator.next();
          workflowTransitionUtil.addAdditionalInput(entry.getKey(), entry.getValue());
        }
        // progress runs only when validation, including the refilling of unchanged fields, found
        // no errors. Both results are merged into the returned collection.
        errors.addErrorCollection(workflowTransitionUtil.validate());
        if (!errors.hasAnyErrors()) {
          errors.addErrorCollection(workflowTransitionUtil.progress());
        }
      } else if (failsIfInvalidAction) {
        errors.addErrorMessage("Invalid Action Id.");
      }
    } finally {
      ImportUtils.setIndexIssues(previouslyIndexing);
    }
    return errors;
  }

  protected Map getTransitionParameters(Issue _issue, ActionDescriptor _action) {
    // Example: template "Moved by {0} on {1}" with action Close on issue ABC-1 gives the comment
    // "Moved by Close on ABC-1". Descriptor defaults are added afterwards and can replace the
    // comment key.
    Map params = new HashMap();

    if (isAutoTransitionCommentEnabled(_action)) {
      String msgTpl = getAutoTransitionCommentTemplate(_action);
      params.put("comment", MessageFormat.format(msgTpl, new String[] { _action.getName(), _issue.getKey() }));
    }

    params.putAll(getDefaultValueFromDescriptor(_action));
    return params;
  }

  public Map getDefaultValueFromDescriptor(ActionDescriptor _action) {
    // Turns each meta attribute named auto.transition.<field> into a param keyed by that field.
    // For example, auto.transition.resolution=Fixed gives resolution=Fixed. Other attributes are
    // ignored.
    Map params = new HashMap();

    for (Iterator iterator = _action.getMetaAttributes().keySet().iterator(); iterator.hasNext();) {
      String metaAttributeKey = (String) iterator.next();

      if (metaAttributeKey.startsWith(AutoTransitionConstants.DEFAULT_VALUE_PREFFIX)) {
        String fieldKey = metaAttributeKey.substring(AutoTransitionConstants.DEFAULT_VALUE_PREFFIX.length());
        String fieldValue = (String) _action.getMetaAttributes().get(metaAttributeKey);

        params.put(fieldKey, fieldValue);
      }
    }
    return params;
  }

  public IssueManager getIssueManager() {
    // Loads the issue manager on first use and reuses it afterwards.
    if (issueManager == null) {
      issueManager = ComponentAccessor.getOSGiComponentInstanceOfType(IssueManager.class);
    }
    return issueManager;
  }

}
