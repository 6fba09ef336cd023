// Stand-in for Jira's FieldConfigManager: field configurations by id.
package com.atlassian.jira.issue.fields.config.manager;

import com.atlassian.jira.issue.fields.config.FieldConfig;

public interface FieldConfigManager
{
	FieldConfig getFieldConfig(Long configId);
}
