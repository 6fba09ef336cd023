// Stand-in for Jira's IssueWorkflowManager: the workflow actions an issue offers now.
package com.atlassian.jira.workflow;

import com.atlassian.jira.issue.Issue;
import com.opensymphony.workflow.loader.ActionDescriptor;

import java.util.Collection;

public interface IssueWorkflowManager {

	/** @return the actions whose conditions pass for the issue, for the logged-in user */
	Collection<ActionDescriptor> getAvailableActions(Issue issue);
}
