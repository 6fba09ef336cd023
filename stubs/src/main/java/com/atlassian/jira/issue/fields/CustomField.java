// Stand-in for Jira's CustomField: a custom field, with its type, searcher and configurations.
package com.atlassian.jira.issue.fields;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.issue.fields.config.FieldConfig;

public interface CustomField extends OrderableField, NavigableField
{
	/** @return 10000 for "customfield_10000" */
	Long getIdAsLong();

	CustomFieldType getCustomFieldType();

	/** @return the value of this field in that issue */
	Object getValue(Issue issue);

	/** @return the default value of the configuration relevant to that issue */
	Object getDefaultValue(Issue issue);

	/** @return the configuration of this field for that issue's project and issue type, or null */
	FieldConfig getRelevantConfig(Issue issue);
}
