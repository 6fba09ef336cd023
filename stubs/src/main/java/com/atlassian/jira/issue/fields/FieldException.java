// Stand-in for Jira's FieldException: fields could not be listed or read.
package com.atlassian.jira.issue.fields;

public class FieldException extends Exception
{
	private static final long serialVersionUID = 1L;

	public FieldException(String message)
	{
		super(message);
	}

	public FieldException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
