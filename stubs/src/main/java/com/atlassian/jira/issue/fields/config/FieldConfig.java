// Stand-in for Jira's FieldConfig: one configuration of a custom field (its pattern, default value... are keyed by its id).
package com.atlassian.jira.issue.fields.config;

import com.atlassian.jira.issue.fields.CustomField;

public interface FieldConfig
{
	Long getId();

	CustomField getCustomField();
}
