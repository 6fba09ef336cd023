// Stand-in for Jira's WorkflowManager: the workflows by name and by project and issue type, and the OSWorkflow engine.
package com.atlassian.jira.workflow;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.user.ApplicationUser;
import com.opensymphony.workflow.Workflow;

import java.util.Collection;

public interface WorkflowManager {

	/** @return every workflow */
	Collection<JiraWorkflow> getWorkflows();

	/** @return the workflow of that name, or null */
	JiraWorkflow getWorkflow(String name);

	/** @return the workflow of the issue's project and issue type */
	JiraWorkflow getWorkflow(Issue issue) throws WorkflowException;

	/** @return the workflow used by that project for that issue type, or null */
	JiraWorkflow getWorkflow(Long projectId, String issueTypeId) throws WorkflowException;

	/** Stores the (changed) workflow under its name. */
	void saveWorkflowWithoutAudit(JiraWorkflow workflow) throws WorkflowException;

	/** @return the OSWorkflow engine acting as that user */
	Workflow makeWorkflow(ApplicationUser user);

	/** @return the OSWorkflow engine acting as the user of that key */
	Workflow makeWorkflow(String userKey);
}
