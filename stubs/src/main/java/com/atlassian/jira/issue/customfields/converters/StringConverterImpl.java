// Stand-in for Jira's StringConverterImpl: the StringConverter component.
package com.atlassian.jira.issue.customfields.converters;

public class StringConverterImpl implements StringConverter
{
}
