// Stand-in for Jira's WorkflowTransitionUtilImpl: one transition of one issue (action, params, extra inputs, screen); validating and running it is the engine's job, not here yet.
package com.atlassian.jira.workflow;

import com.atlassian.jira.bc.issue.comment.CommentService;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.fields.screen.FieldScreenRenderer;
import com.atlassian.jira.issue.fields.screen.FieldScreenRendererFactory;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.I18nHelper;
import com.opensymphony.workflow.loader.ActionDescriptor;

import java.util.HashMap;
import java.util.Map;

public class WorkflowTransitionUtilImpl {

	private final JiraAuthenticationContext authenticationContext;
	private final WorkflowManager workflowManager;
	private final PermissionManager permissionManager;
	private final FieldScreenRendererFactory fieldScreenRendererFactory;
	private final CommentService commentService;
	private final I18nHelper.BeanFactory i18nFactory;

	private MutableIssue issue;
	private int action;
	private Map params = new HashMap();
	private final Map additionalInputs = new HashMap();
	private FieldScreenRenderer fieldScreenRenderer;

	public WorkflowTransitionUtilImpl(JiraAuthenticationContext _authenticationContext, WorkflowManager _workflowManager,
			PermissionManager _permissionManager, FieldScreenRendererFactory _fieldScreenRendererFactory,
			CommentService _commentService, I18nHelper.BeanFactory _i18nFactory) {
		authenticationContext = _authenticationContext;
		workflowManager = _workflowManager;
		permissionManager = _permissionManager;
		fieldScreenRendererFactory = _fieldScreenRendererFactory;
		commentService = _commentService;
		i18nFactory = _i18nFactory;
	}

	public MutableIssue getIssue() {
		return issue;
	}

	/** Sets the issue to transition (forgets the screen of the previous one). */
	public void setIssue(MutableIssue _issue) {
		issue = _issue;
		fieldScreenRenderer = null;
	}

	/** @return the id of the transition */
	public int getAction() {
		return action;
	}

	/** Sets the id of the transition (forgets the screen of the previous one). */
	public void setAction(int _action) {
		action = _action;
		fieldScreenRenderer = null;
	}

	/** @return the transition of that id in the issue's workflow, or null */
	public ActionDescriptor getActionDescriptor() {
		if (issue == null) {
			return null;
		}
		JiraWorkflow workflow = workflowManager.getWorkflow(issue);
		return workflow == null ? null : workflow.getDescriptor().getAction(action);
	}

	/** @return the params submitted for the transition screen's fields (and the comment) */
	public Map getParams() {
		return params;
	}

	public void setParams(Map _params) {
		params = _params != null ? _params : new HashMap();
	}

	/** @return the extra inputs handed to the workflow with the issue */
	public Map getAdditionalInputs() {
		return additionalInputs;
	}

	@SuppressWarnings("unchecked")
	public void addAdditionalInput(Object _key, Object _value) {
		additionalInputs.put(_key, _value);
	}

	/** @return the renderer of the transition's screen for the issue */
	public FieldScreenRenderer getFieldScreenRenderer() {
		if (fieldScreenRenderer == null) {
			fieldScreenRenderer = fieldScreenRendererFactory.getFieldScreenRenderer(getIssue(), getActionDescriptor());
		}
		return fieldScreenRenderer;
	}

	/** Validates the transition's params against its screen. */
	public ErrorCollection validate() {
		throw new UnsupportedOperationException("stand-in: transition");
	}

	/** Runs the transition. */
	public ErrorCollection progress() {
		throw new UnsupportedOperationException("stand-in: transition");
	}
}
