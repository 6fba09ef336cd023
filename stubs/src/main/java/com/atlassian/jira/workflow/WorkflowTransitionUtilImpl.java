// Stand-in for Jira's WorkflowTransitionUtilImpl: one transition of one issue, validated and run through the host's workflow engine.
package com.atlassian.jira.workflow;

import com.atlassian.jira.bc.issue.comment.CommentService;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.customfields.view.CustomFieldParams;
import com.atlassian.jira.issue.customfields.view.CustomFieldParamsImpl;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.screen.FieldScreenRenderLayoutItem;
import com.atlassian.jira.issue.fields.screen.FieldScreenRenderTab;
import com.atlassian.jira.issue.fields.screen.FieldScreenRenderer;
import com.atlassian.jira.issue.fields.screen.FieldScreenRendererFactory;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.jira.util.SimpleErrorCollection;
import com.opensymphony.workflow.InvalidInputException;
import com.opensymphony.workflow.loader.ActionDescriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import standin.JiraWorkflowEngine;

public class WorkflowTransitionUtilImpl {

	private final JiraAuthenticationContext authenticationContext;
	private final WorkflowManager workflowManager;
	private final FieldScreenRendererFactory fieldScreenRendererFactory;
	private final CommentService commentService;

	private MutableIssue issue;
	private int action;
	private Map params = new HashMap();
	private final Map additionalInputs = new HashMap();
	private FieldScreenRenderer fieldScreenRenderer;

	public WorkflowTransitionUtilImpl(JiraAuthenticationContext _authenticationContext, WorkflowManager _workflowManager,
			PermissionManager _permissionManager, FieldScreenRendererFactory _fieldScreenRendererFactory,
			CommentService _commentService, I18nHelper.BeanFactory _i18nFactory) {
		// The PermissionManager and I18nHelper.BeanFactory arguments are ignored in this stub,
		// whereas Jira's class keeps and uses them.
		authenticationContext = _authenticationContext;
		workflowManager = _workflowManager;
		fieldScreenRendererFactory = _fieldScreenRendererFactory;
		commentService = _commentService;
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

	/** The action must be available; the screen's custom fields validate their params. */
	@SuppressWarnings("unchecked")
	public ErrorCollection validate() {
		ErrorCollection errors = new SimpleErrorCollection();
		if (!IntStream.of(workflowManager.makeWorkflow(authenticationContext.getLoggedInUser()).getAvailableActions(issue.getWorkflowId(), inputs())).anyMatch(_id -> _id == action)) {
			errors.addErrorMessage("Action " + action + " is not available");
		}
		for (FieldScreenRenderLayoutItem item : items()) {
			Object value = params.get(item.getOrderableField().getId());
			// Only custom fields that have a value in params are validated here, whereas Jira's
			// class has each field on the screen validate its params.
			if (item.getOrderableField() instanceof CustomField && value != null) {
				CustomField field = (CustomField) item.getOrderableField();
				CustomFieldParams fieldParams = value instanceof CustomFieldParams ? (CustomFieldParams) value
						: new CustomFieldParamsImpl(Collections.singletonMap(null, Collections.singletonList(value)));
				params.put(field.getId(), fieldParams);
				field.getCustomFieldType().validateFromParams(fieldParams, errors, field.getRelevantConfig(issue));
			}
		}
		return errors;
	}

	/** Sets the screen's fields on the issue, runs the action (which stores it), adds the comment. */
	public ErrorCollection progress() {
		ErrorCollection errors = new SimpleErrorCollection();
		for (FieldScreenRenderLayoutItem item : items()) {
			if (params.containsKey(item.getOrderableField().getId())) {
				item.getOrderableField().updateIssue(item.getFieldLayoutItem(), issue, params);
			}
		}
		try {
			workflowManager.makeWorkflow(authenticationContext.getLoggedInUser()).doAction(issue.getWorkflowId(), action, inputs());
			if (params.get("comment") != null) {
				commentService.create(authenticationContext.getLoggedInUser(), issue, (String) params.get("comment"), true);
			}
		} catch (InvalidInputException e) {
			e.getGenericErrors().forEach(_message -> errors.addErrorMessage((String) _message));
			e.getErrors().forEach((_field, _message) -> errors.addError((String) _field, (String) _message));
		} catch (com.opensymphony.workflow.WorkflowException e) {
			errors.addErrorMessage(e.getMessage());
		}
		return errors;
	}

	private Map<String, Object> inputs() {
		Map<String, Object> inputs = JiraWorkflowEngine.inputs(issue);
		inputs.putAll(additionalInputs);
		return inputs;
	}

	private List<FieldScreenRenderLayoutItem> items() {
		List<FieldScreenRenderLayoutItem> items = new ArrayList<FieldScreenRenderLayoutItem>();
		for (FieldScreenRenderTab tab : getFieldScreenRenderer().getFieldScreenRenderTabs()) {
			items.addAll(tab.getFieldScreenRenderLayoutItemsForProcessing());
		}
		return items;
	}
}
