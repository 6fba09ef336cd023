// Stand-in for Jira's JiraWorkflow: a named workflow over an OSWorkflow descriptor, its steps linked to statuses.
package com.atlassian.jira.workflow;

import com.atlassian.jira.issue.status.Status;
import com.opensymphony.workflow.loader.ActionDescriptor;
import com.opensymphony.workflow.loader.StepDescriptor;
import com.opensymphony.workflow.loader.WorkflowDescriptor;

import java.util.Collection;

public interface JiraWorkflow {

	/** Meta attribute of a step naming the id of its status. */
	String STEP_STATUS_KEY = "jira.status.id";

	/** @return the workflow's unique name */
	String getName();

	/** @return the OSWorkflow descriptor of the workflow */
	WorkflowDescriptor getDescriptor();

	/** @return the step linked to that status, or null */
	StepDescriptor getLinkedStep(Status status);

	/** @return every action of the workflow (initial, global, common and step actions), each once */
	Collection<ActionDescriptor> getAllActions();

	/** @return true for Jira's built-in, read-only workflow */
	boolean isSystemWorkflow();
}
