// Stand-in for Jira's AbstractSingleFieldType: base of single-value custom field types (the value lives in the issue).
package com.atlassian.jira.issue.customfields.impl;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.issue.customfields.manager.GenericConfigManager;
import com.atlassian.jira.issue.customfields.persistence.CustomFieldValuePersister;
import com.atlassian.jira.issue.customfields.view.CustomFieldParams;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.atlassian.jira.issue.fields.config.FieldConfigItemType;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.plugin.customfield.CustomFieldTypeModuleDescriptor;
import com.atlassian.jira.util.ErrorCollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractSingleFieldType<T> implements CustomFieldType<T, T>
{
	/** Data type under which default values are kept in the generic config store. */
	public static final String DEFAULT_VALUE_TYPE = "DefaultValue";

	protected static final Logger log = LoggerFactory.getLogger(AbstractSingleFieldType.class);

	protected final CustomFieldValuePersister customFieldValuePersister;
	protected final GenericConfigManager genericConfigManager;

	private CustomFieldTypeModuleDescriptor descriptor;

	protected AbstractSingleFieldType(CustomFieldValuePersister customFieldValuePersister, GenericConfigManager genericConfigManager)
	{
		this.customFieldValuePersister = customFieldValuePersister;
		this.genericConfigManager = genericConfigManager;
	}

	public void init(CustomFieldTypeModuleDescriptor customFieldTypeModuleDescriptor)
	{
		this.descriptor = customFieldTypeModuleDescriptor;
	}

	/** @return the descriptor given to init, null before */
	public CustomFieldTypeModuleDescriptor getDescriptor()
	{
		return descriptor;
	}

	public List<FieldConfigItemType> getConfigurationItemTypes()
	{
		// Always empty in this stub, while Jira's base custom field type lists a default-value
		// configuration item.
		return new ArrayList<FieldConfigItemType>();
	}

	/** Refuses a value that cannot be read from its string. */
	public void validateFromParams(CustomFieldParams relevantParams, ErrorCollection errorCollectionToAddTo, FieldConfig config)
	{
		try
		{
			getValueFromCustomFieldParams(relevantParams);
		}
		catch (FieldValidationException e)
		{
			errorCollectionToAddTo.addError(config.getCustomField().getId(), e.getMessage());
		}
	}

	public Map<String, Object> getVelocityParameters(Issue issue, CustomField field, FieldLayoutItem fieldLayoutItem)
	{
		return new HashMap<String, Object>();
	}

	/** @return the first value under the null key, converted; null when absent or empty */
	public T getValueFromCustomFieldParams(CustomFieldParams parameters) throws FieldValidationException
	{
		Object first = parameters == null ? null : parameters.getFirstValueForNullKey();
		if (first == null || "".equals(first))
		{
			return null;
		}
		return getSingularObjectFromString(first.toString());
	}

	@SuppressWarnings("unchecked")
	public T getDefaultValue(FieldConfig fieldConfig)
	{
		// The stored object is cast and returned as is. setDefaultValue likewise stores the value
		// unconverted, whereas Jira converts through the type's database form both ways.
		return (T) genericConfigManager.retrieve(DEFAULT_VALUE_TYPE, fieldConfig.getId().toString());
	}

	public void setDefaultValue(FieldConfig fieldConfig, T value)
	{
		genericConfigManager.update(DEFAULT_VALUE_TYPE, fieldConfig.getId().toString(), value);
	}
}
