// Stand-in for Jira's FieldConfigScheme: a custom field's context (projects) with its configuration per issue type.
package com.atlassian.jira.issue.fields.config;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MultiMap;

public interface FieldConfigScheme
{
	Long getId();

	String getFieldId();

	/** @return the configurations by issue type id (null key: every issue type) */
	Map<String, FieldConfig> getConfigs();

	/** @return each configuration to the issue type ids it serves (null: every issue type) */
	MultiMap getConfigsByConfig();

	/** @return the configuration when the scheme has exactly one, else null */
	FieldConfig getOneAndOnlyConfig();

	/** @return the project ids of the context; empty for a global context */
	List<Long> getAssociatedProjectIds();

	boolean isGlobal();
}
