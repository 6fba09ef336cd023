// Stand-in for Jira's JiraServiceContainer: a configured service (its ServiceConfig row) wrapping the service itself.
package com.atlassian.jira.service;

public interface JiraServiceContainer extends JiraService {

	/** @return the id of the ServiceConfig row */
	Long getId();

	/** @return the configured class name (kept even when that class cannot be loaded) */
	String getServiceClass();

	String getCronExpression();
}
