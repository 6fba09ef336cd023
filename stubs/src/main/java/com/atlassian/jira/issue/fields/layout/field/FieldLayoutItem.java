// Stand-in for Jira's FieldLayoutItem: how one field is laid out (hidden or not).
package com.atlassian.jira.issue.fields.layout.field;

public interface FieldLayoutItem
{
	boolean isHidden();
}
