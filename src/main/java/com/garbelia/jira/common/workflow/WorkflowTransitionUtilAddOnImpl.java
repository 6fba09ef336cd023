/*
 * Runs one workflow transition on one issue through Jira's transition utility and adds three
 * behaviours. Fields marked unchanged, or missing when asked, are refilled from the issue before
 * validation. Available actions are computed by the OSWorkflow engine, with the original issue and
 * extra inputs. An action's validity is judged only by the workflow descriptor. Callers set the
 * issue, then the action, then the params before validate() and progress(), because
 * setDefaultValue reads the params map kept by setParams. The workflow and issue managers are held
 * in this class's own fields because getAvailableActions and isValidAction query them directly.
 */
package com.garbelia.jira.common.workflow;

import com.atlassian.jira.bc.issue.comment.CommentService;
import com.atlassian.jira.issue.DocumentIssueImpl;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.customfields.view.CustomFieldParams;
import com.atlassian.jira.issue.fields.OrderableField;
import com.atlassian.jira.issue.fields.screen.FieldScreenRenderLayoutItem;
import com.atlassian.jira.issue.fields.screen.FieldScreenRenderTab;
import com.atlassian.jira.issue.fields.screen.FieldScreenRendererFactory;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.workflow.WorkflowException;
import com.atlassian.jira.workflow.WorkflowManager;
import com.opensymphony.workflow.Workflow;
import com.opensymphony.workflow.loader.ActionDescriptor;
import com.opensymphony.workflow.loader.WorkflowDescriptor;

import fr.garbelia.logger.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class WorkflowTransitionUtilAddOnImpl extends AbstractWorkflowTransitionUtilAddOn {

  protected static final Logger log = Logger.getLogger(WorkflowTransitionUtilAddOnImpl.class);

  /**
   * Kept so getAvailableActions can build the OSWorkflow instance for the logged-in user.
   */
  private final JiraAuthenticationContext authenticationContext;
  /**
   * Marker param value meaning keep the field's current value from the issue. setDefaultValue
   * matches it exactly, both as a plain string param and as the first null-key value of custom
   * field params.
   */
  public static String UNCHANGED_VALUE_FIELD = "--unchanged--";
  protected WorkflowManager workflowManager;
  protected IssueManager issueManager;
  /**
   * Same map reference handed to the superclass in setParams. setDefaultValue reads and refills
   * it, so setParams must run before validate.
   */
  protected Map params;
  protected String flagTransition;

  public WorkflowTransitionUtilAddOnImpl(JiraAuthenticationContext _authenticationContext, WorkflowManager _workflowManager,
      PermissionManager _permissionManager, FieldScreenRendererFactory _fieldScreenRendererFactory, CommentService _commentService,
      IssueManager _issueManager) {
    super(_authenticationContext, _workflowManager, _permissionManager, _fieldScreenRendererFactory, _commentService, _issueManager);
    authenticationContext = _authenticationContext;
    workflowManager = _workflowManager;
    issueManager = _issueManager;
  }

  @Override
  public void setParams(final Map params) {
    // The superclass gets the map first, and a reference is kept for setDefaultValue.
    super.setParams(params);
    this.params = params;
  }

  @Override
  public ErrorCollection validate() {
    // Before the standard validation, each field shown on the transition screen for this issue may
    // take its current issue value in place of an unchanged marker. Fields not shown for the issue
    // are skipped.
    for (final Iterator iterator = getFieldScreenRenderer().getFieldScreenRenderTabs().iterator(); iterator.hasNext();) {
      final FieldScreenRenderTab fieldScreenRenderTab = (FieldScreenRenderTab) iterator.next();

      for (final Iterator layoutItemIterator = fieldScreenRenderTab.getFieldScreenRenderLayoutItemsForProcessing().iterator(); layoutItemIterator.hasNext();) {
        final FieldScreenRenderLayoutItem fieldScreenRenderLayoutItem = (FieldScreenRenderLayoutItem) layoutItemIterator.next();

        if (fieldScreenRenderLayoutItem.isShow(getIssue())) {
          final OrderableField orderableField = fieldScreenRenderLayoutItem.getOrderableField();
          setDefaultValue(orderableField, (MutableIssue) getIssue());
        }
      }
    }

    return super.validate();
  }

  /**
   * Refills one field in params from the issue when its value asks for it. For example, params
   * {priority=--unchanged--} has priority populated from the issue's current priority, while
   * {priority=2} is left as sent.
   */
  protected void setDefaultValue(OrderableField _orderableField, MutableIssue _issue) {
    String fieldId = _orderableField.getId();

    Object param = params.get(fieldId);

    // No value was sent for the field. It is refilled from the issue only when params carry a
    // non-null unchangeMissingFields entry, whatever that entry's value is.
    if (param == null) {
      param = params.get("unchangeMissingFields");

      if (param != null) {
        _orderableField.populateFromIssue(params, _issue);
      }

    } else if (param instanceof String) {
      if (param.equals(UNCHANGED_VALUE_FIELD)) {
        _orderableField.populateFromIssue(params, _issue);
      }
    } else if (param instanceof CustomFieldParams) {
      // Custom fields send their values under the null key, and only the first of them is compared
      // with the marker.
      Object customFieldValue = ((CustomFieldParams) param).getValuesForNullKey().toArray()[0];
      if (customFieldValue instanceof String) {
        if (customFieldValue.equals(UNCHANGED_VALUE_FIELD)) {
          _orderableField.populateFromIssue(params, _issue);
        }
      }
    }

  }

  @Override
  public Map<Integer, ActionDescriptor> getAvailableActions() {
    // Asks the OSWorkflow engine which action ids the issue's current step allows, then maps each
    // id to its descriptor, keeping the engine's order in the LinkedHashMap.
    final Project project = getIssue().getProjectObject();

    Map<Integer, ActionDescriptor> availableActions = new LinkedHashMap<Integer, ActionDescriptor>();

    Issue originalIssue = null;

    Issue issue = getIssue();

    // An issue built from an index document is reloaded by id, and that reloaded issue serves both
    // as the workflow subject and as the original issue.
    if (issue instanceof DocumentIssueImpl) {
      issue = issueManager.getIssueObject(issue.getId());
      originalIssue = issue;
    } else {
      // Without a workflow id the engine cannot be queried, so an empty map is returned after
      // logging.
      if (issue.getWorkflowId() == null) {
        log.error("!!! Issue " + issue.getKey() + " has no workflow ID !!! ");
        return availableActions;
      }
      originalIssue = issueManager.getIssueObject(issue.getId());
    }

    try {
      Workflow wf = workflowManager.makeWorkflow(authenticationContext.getLoggedInUser());

      WorkflowDescriptor wd = workflowManager.getWorkflow(issue).getDescriptor();

      HashMap inputs = new HashMap();
      inputs.put("pkey", project.getKey());
      inputs.put("issue", getIssue());
      inputs.put(ORIGINAL_ISSUE_KEY, originalIssue);
      // Additional inputs are added last, so an extra input keyed pkey, issue or the
      // original-issue key replaces the value set above.
      inputs.putAll(getAdditionalInputs());

      int[] actionIds = wf.getAvailableActions(issue.getWorkflowId(), inputs);

      // An id missing from the descriptor is logged and dropped. For example, ids [11, 21] where
      // the descriptor has no action 21 yield {11}.
      for (int i = 0; i < actionIds.length; i++) {
        int actionId = actionIds[i];
        ActionDescriptor action = wd.getAction(actionId);

        if (action == null) {
          log.error("State of issue [" + getIssue() + "] has an action [id=" + actionId + "] which cannot be found in the workflow descriptor");
        } else {
          availableActions.put(Integer.valueOf(actionId), action);
        }
      }
    } catch (Exception e) {
      // Any failure is logged and the actions collected so far are returned instead of the
      // exception.
      log.error("Exception: " + e, e);
    }
    return availableActions;
  }

  @Override
  public void setIssueObject(Issue _issue) {
    // Non-mutable issues are reloaded by id so the superclass always receives a MutableIssue.
    if (_issue instanceof MutableIssue) {
      super.setIssue((MutableIssue) _issue);
    } else {
      MutableIssue mIssue = issueManager.getIssueObject(_issue.getId());
      super.setIssue(mIssue);
    }

  }

  @Override
  public boolean isValidAction() {
    ActionDescriptor actionDescriptor = null;
    WorkflowDescriptor workflowDescriptor = null;
    int actionId = getAction();
    try {
      workflowDescriptor = workflowManager.getWorkflow(getIssue()).getDescriptor();
      actionDescriptor = workflowDescriptor.getAction(actionId);
    } catch (WorkflowException e) {
      log.error("Cannot find workflow transition with id [" + actionId + "] in workflow ["
          + (workflowDescriptor == null ? null : workflowManager.getWorkflow(getIssue()).getName()) + "]");
    }

    return actionDescriptor != null;
  }

  public String getFlagTransition() {
    return flagTransition;
  }

  public void setFlagTransition(String flagTransition) {
    this.flagTransition = flagTransition;
  }
}
