// Stand-in for Jira's FieldLayout: the layout items of the fields of an issue.
package com.atlassian.jira.issue.fields.layout.field;

import com.atlassian.jira.issue.fields.OrderableField;

public interface FieldLayout
{
	FieldLayoutItem getFieldLayoutItem(OrderableField orderableField);
}
