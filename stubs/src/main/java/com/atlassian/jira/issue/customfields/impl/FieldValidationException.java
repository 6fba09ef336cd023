// Stand-in for Jira's FieldValidationException: a custom field value that cannot be read or stored.
package com.atlassian.jira.issue.customfields.impl;

public class FieldValidationException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public FieldValidationException(String message)
	{
		super(message);
	}
}
