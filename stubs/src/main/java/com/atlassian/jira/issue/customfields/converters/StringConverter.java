// Stand-in for Jira's StringConverter: text values of custom fields to and from their stored string.
package com.atlassian.jira.issue.customfields.converters;

public interface StringConverter
{
	String getString(Object value);

	String getObject(String stringValue);
}
