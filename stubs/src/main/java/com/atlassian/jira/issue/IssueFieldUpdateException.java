// Stand-in for Jira's IssueFieldUpdateException: a field of an issue could not be updated.
package com.atlassian.jira.issue;

public class IssueFieldUpdateException extends Exception {

	private static final long serialVersionUID = 1L;

	public IssueFieldUpdateException(String _message) {
		super(_message);
	}

	public IssueFieldUpdateException(String _message, Throwable _cause) {
		super(_message, _cause);
	}
}
