// Stand-in for Jira's StringConverterImpl: a text value is stored as it is.
package com.atlassian.jira.issue.customfields.converters;

public class StringConverterImpl implements StringConverter
{
	public String getString(Object value)
	{
		return value == null ? null : value.toString();
	}

	public String getObject(String stringValue)
	{
		return stringValue;
	}
}
