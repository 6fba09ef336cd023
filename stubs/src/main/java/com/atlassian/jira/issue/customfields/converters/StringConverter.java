// Stand-in for Jira's StringConverter: injected into text custom field types (which do not call it here).
package com.atlassian.jira.issue.customfields.converters;

public interface StringConverter
{
}
