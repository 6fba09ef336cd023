// Stand-in for Jira's WorkflowActionsBean: finds the screen a workflow transition shows.
package com.atlassian.jira.workflow;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.fields.screen.FieldScreen;
import com.opensymphony.workflow.loader.ActionDescriptor;

public class WorkflowActionsBean {

	/** Meta attribute of a transition naming the id of its screen. */
	public static final String VIEW_SCREEN_ATTRIBUTE = "jira.fieldscreen.id";

	/** @return the screen of the transition, or null when it shows none */
	public FieldScreen getFieldScreenForView(ActionDescriptor _actionDescriptor) {
		Object screenId = _actionDescriptor.getMetaAttributes().get(VIEW_SCREEN_ATTRIBUTE);
		if (screenId == null || screenId.toString().trim().length() == 0) {
			return null;
		}
		return ComponentAccessor.getFieldScreenManager().getFieldScreen(Long.valueOf(screenId.toString().trim()));
	}
}
