// Stand-in for Jira's DataAccessException: unchecked failure reading or writing Jira's data.
package com.atlassian.jira.exception;

public class DataAccessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public DataAccessException(String _message) {
		super(_message);
	}

	public DataAccessException(String _message, Throwable _cause) {
		super(_message, _cause);
	}

	public DataAccessException(Throwable _cause) {
		super(_cause);
	}
}
