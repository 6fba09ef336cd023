// Stand-in for Jira's WorkflowException: unchecked failure to find, load or run a workflow.
package com.atlassian.jira.workflow;

public class WorkflowException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public WorkflowException(String _message) {
		super(_message);
	}

	public WorkflowException(Throwable _cause) {
		super(_cause);
	}

	public WorkflowException(String _message, Throwable _cause) {
		super(_message, _cause);
	}
}
