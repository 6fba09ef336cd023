// Stand-in for Jira's FieldConfigItemType: one item shown and edited on a custom field's configuration page.
package com.atlassian.jira.issue.fields.config;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;

public interface FieldConfigItemType
{
	String getDisplayName();

	String getDisplayNameKey();

	/** @return the HTML showing the item's current value for that configuration */
	String getViewHtml(FieldConfig fieldConfig, FieldLayoutItem fieldLayoutItem);

	String getObjectKey();

	Object getConfigurationObject(Issue issue, FieldConfig fieldConfig);

	/** @return the action URL editing the item (the host adds the field config id) */
	String getBaseEditUrl();
}
