// Stand-in for Jira's CustomFieldType: what a custom field type module offers (T: value, S: single value).
package com.atlassian.jira.issue.customfields;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.customfields.impl.FieldValidationException;
import com.atlassian.jira.issue.customfields.view.CustomFieldParams;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.atlassian.jira.issue.fields.config.FieldConfigItemType;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.plugin.customfield.CustomFieldTypeModuleDescriptor;
import com.atlassian.jira.util.ErrorCollection;

import java.util.List;
import java.util.Map;

public interface CustomFieldType<T, S>
{
	/** Called by the host with the module descriptor that declared this type. */
	void init(CustomFieldTypeModuleDescriptor customFieldTypeModuleDescriptor);

	CustomFieldTypeModuleDescriptor getDescriptor();

	/** @return a mutable list that subclasses may extend */
	List<FieldConfigItemType> getConfigurationItemTypes();

	void validateFromParams(CustomFieldParams relevantParams, ErrorCollection errorCollectionToAddTo, FieldConfig config);

	Map<String, Object> getVelocityParameters(Issue issue, CustomField field, FieldLayoutItem fieldLayoutItem);

	T getValueFromCustomFieldParams(CustomFieldParams parameters) throws FieldValidationException;

	S getSingularObjectFromString(String string) throws FieldValidationException;

	String getStringFromSingularObject(S singularObject);

	/** @return the default value kept for that field configuration, or null */
	T getDefaultValue(FieldConfig fieldConfig);

	/** Keeps that value as the default of that field configuration. */
	void setDefaultValue(FieldConfig fieldConfig, T value);
}
