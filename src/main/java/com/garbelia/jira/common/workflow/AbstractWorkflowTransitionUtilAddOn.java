/*
 * Abstract base that sits between Jira's WorkflowTransitionUtilImpl and the add-on's own
 * transition utility. It adds no behaviour of its own. It only passes the six collaborators
 * straight to the superclass constructor, so subclasses must supply all of them, including the
 * IssueManager.
 */
package com.garbelia.jira.common.workflow;

import com.garbelia.jira.workflow.WorkflowTransitionUtilImpl;
import com.atlassian.jira.bc.issue.comment.CommentService;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.fields.screen.FieldScreenRendererFactory;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.workflow.WorkflowManager;

public abstract class AbstractWorkflowTransitionUtilAddOn extends WorkflowTransitionUtilImpl {

  public AbstractWorkflowTransitionUtilAddOn(JiraAuthenticationContext authenticationContext, WorkflowManager workflowManager,
      PermissionManager permissionManager, FieldScreenRendererFactory fieldScreenRendererFactory, CommentService commentService,
      IssueManager _issueManager) {
    super(authenticationContext, workflowManager, permissionManager, fieldScreenRendererFactory, commentService, _issueManager);
  }

}
