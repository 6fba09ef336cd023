// Stand-in for Jira's FieldConfigSchemeManager: the configuration schemes of custom fields.
package com.atlassian.jira.issue.fields.config.manager;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.atlassian.jira.issue.fields.config.FieldConfigScheme;

import java.util.List;

public interface FieldConfigSchemeManager
{
	List<FieldConfigScheme> getConfigSchemesForField(CustomField field);

	/** @return the configuration of that field for the issue's project and issue type, or null */
	FieldConfig getRelevantConfig(Issue issue, CustomField field);
}
