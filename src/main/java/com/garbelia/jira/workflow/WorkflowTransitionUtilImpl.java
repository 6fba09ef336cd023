package com.garbelia.jira.workflow;

import com.garbelia.jira.workflow.manager.TransitionDefaultValueHelper;
import com.atlassian.jira.bc.issue.comment.CommentService;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.DocumentIssueImpl;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.MutableIssue;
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
import java.util.LinkedHashMap;
import java.util.Map;

public class WorkflowTransitionUtilImpl extends com.atlassian.jira.workflow.WorkflowTransitionUtilImpl {

  /**
   * Key under which the issue reloaded from the IssueManager is passed to conditions, alongside
   * the "issue" input.
   */
  public static final String ORIGINAL_ISSUE_KEY = "originalissueobject";

  protected static final Logger log = Logger.getLogger(WorkflowTransitionUtilImpl.class);

  private final JiraAuthenticationContext authenticationContext;

  public static String UNCHANGED_VALUE_FIELD = "--unchanged--";

  // ==========================================================================
  // Members

  protected WorkflowManager workflowManager;

  protected IssueManager issueManager;

  /* Applies the default values of the transition */
  private TransitionDefaultValueHelper transitionDefaultValueHelper;

  /* Original parameters set by the user (for transition screen fields) */
  protected Map params;

  public WorkflowTransitionUtilImpl(
    JiraAuthenticationContext _authenticationContext
    , WorkflowManager _workflowManager
    , PermissionManager _permissionManager
    , FieldScreenRendererFactory _fieldScreenRendererFactory
    , CommentService _commentService
    , IssueManager _issueManager) {
    super(_authenticationContext, _workflowManager, _permissionManager, _fieldScreenRendererFactory, _commentService, ComponentAccessor.getI18nHelperFactory());
    authenticationContext = _authenticationContext;
    workflowManager = _workflowManager;
    issueManager = _issueManager;
    transitionDefaultValueHelper = TransitionDefaultValueHelper.getInstance();
  }

  @Override
  public void setParams(Map params) {
    super.setParams(params);
    // Kept so that validate() can hand the raw screen parameters to the default value helper.
    this.params = params;
  }

  /**
   * Override in order to apply the default values of the transition before validation
   * @see com.atlassian.jira.workflow.WorkflowTransitionUtilImpl#setParams(java.util.Map)
   */
  @Override
  public ErrorCollection validate() {

    // Run the Default Value for every field
    transitionDefaultValueHelper.applyDefaultValues(this.getIssue(), this.getActionDescriptor(), this.params);

    // Default values are applied to the params first, so the parent validation already sees them.
    return super.validate();
  }

  @SuppressWarnings("unchecked")
  public Map getAvailableActions() {

    Project project = getIssue().getProjectObject();
    // Keys are the Integer action ids, values their ActionDescriptor, in the order returned by the
    // workflow.
    Map availableActions = new LinkedHashMap<>(); // Keep the insert order for better display

    // Get an original issue with check. We want to make sure that the issue is an issue supported by JIRA
    // Document is a Virtual Issue
    Issue issue = getIssue();
    Issue originalIssue = null;
    // A DocumentIssueImpl is replaced by the stored issue with the same id, so the workflow id
    // check below is skipped for it.
    if (issue instanceof DocumentIssueImpl) {
      issue = issueManager.getIssueObject(issue.getId());
      originalIssue = issue;
    }
    else {
      if (issue.getWorkflowId() == null) {
        log.error("!!! Issue " + issue.getKey() + " has no workflow ID !!! ");
        // Without a workflow id no actions can be computed, so an empty map is returned.
        return availableActions;
      }
      originalIssue = issueManager.getIssueObject(issue.getId());
    }

    try {
      // Get the correct workflow for this issue
      Workflow wf = workflowManager.makeWorkflow(authenticationContext.getLoggedInUser());

      // The descriptor comes from the reloaded issue, while the "issue" input below stays the one
      // that was set.
      WorkflowDescriptor wd = workflowManager.getWorkflow(issue).getDescriptor();

      HashMap inputs = new HashMap();
      inputs.put("pkey", project.getKey());
      inputs.put("issue", getIssue());

      // Add the Original Issue for Condition
      inputs.put(ORIGINAL_ISSUE_KEY, originalIssue);

      // get the available actions for this issue, given the current status.
      inputs.putAll(getAdditionalInputs());
      // Additional inputs are added last, so they override "pkey", "issue" or the original issue
      // if they use the same keys.
      int[] actionIds = wf.getAvailableActions(issue.getWorkflowId(), inputs);

      // Store the action as map instead
      for (int i = 0; i < actionIds.length; i++) {
        int actionId = actionIds[i];
        ActionDescriptor action = wd.getAction(actionId);
        // An id offered by the engine but missing from the descriptor is logged and left out
        // instead of failing the whole list.
        if (action == null) {
          log.error("State of issue [" + getIssue() + "] has an action [id=" + actionId + "] which cannot be found in the workflow descriptor");
        } else {
          availableActions.put(actionId, action);
        }
      }
    } catch (Exception e) {
      // Any exception is only logged; the actions collected so far are still returned, possibly
      // none.
      log.error("Exception: " + e, e);
    }

    return availableActions;
  }

  public void setIssueObject(Issue _issue) {

    // Save the implementation of the Issue to respect the instance of
    // MutableIssue if this is already a MutableIssue
    if (_issue instanceof MutableIssue) {
      // A MutableIssue is used as is, so changes made by the caller on that instance are kept.
      super.setIssue((MutableIssue) _issue);
    } else {
      // This is an internal call to the issueManager. It doesn't check for security
      MutableIssue mIssue = this.issueManager.getIssueObject(_issue.getId());
      super.setIssue(mIssue);
    }
  }

  /**
   * True only when the current action id exists in the workflow of the current issue; a
   * WorkflowException gives false.
   */
  public boolean isValidAction() {

    ActionDescriptor actionDescriptor = null;
    WorkflowDescriptor workflowDescriptor = null;

    int actionId = getAction();

    // Get the action in the workflow assigned to the issue
    try {
      workflowDescriptor = workflowManager.getWorkflow(getIssue()).getDescriptor();
      actionDescriptor = workflowDescriptor.getAction(actionId);
    } catch (WorkflowException e) {
      // The workflow name is looked up again only if the descriptor was obtained; otherwise "null"
      // is logged.
      log.error("Cannot find workflow transition with id [" + actionId + "] in workflow [" + (workflowDescriptor != null ? workflowManager.getWorkflow(getIssue()).getName() : null) + "]");
    }

    return actionDescriptor != null;
  }

}
