// Stand-in for Jira's FieldScreenRenderLayoutItem: one field of a screen as shown for an issue.
package com.atlassian.jira.issue.fields.screen;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.OrderableField;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;

public interface FieldScreenRenderLayoutItem
{
	/** @return false when the field layout hides the field */
	boolean isShow(Issue issue);

	OrderableField getOrderableField();

	FieldLayoutItem getFieldLayoutItem();
}
