// Stand-in for Jira's Field: a system or custom field of issues, known by id and name.
package com.atlassian.jira.issue.fields;

public interface Field
{
	/** @return e.g. "duedate" or "customfield_10000" */
	String getId();

	String getName();
}
