// Stand-in for Jira's IssueConstant: what statuses, issue types (and the like) share.
package com.atlassian.jira.issue;

public interface IssueConstant {

	String getId();

	String getName();

	/** @return the icon path, relative to Jira's base URL */
	String getIconUrl();
}
