// Stand-in for Jira's IssueOperation: an operation on issues (create, edit, view...).
package com.atlassian.jira.issue.operation;

public interface IssueOperation {

	/** @return the i18n key of the operation's name */
	String getNameKey();
}
