// Stand-in for Jira's ConstantsManager: the issue constants Jira knows, here the workflow statuses.
package com.atlassian.jira.config;

import com.atlassian.jira.issue.status.Status;

public interface ConstantsManager {

	/** @return the status of that id, or null */
	Status getStatus(String _id);
}
