// Stand-in for Jira's FieldLayoutItem: how one field is laid out (hidden, required).
package com.atlassian.jira.issue.fields.layout.field;

import com.atlassian.jira.issue.fields.OrderableField;

public interface FieldLayoutItem
{
	OrderableField getOrderableField();

	boolean isHidden();

	boolean isRequired();
}
