// Stand-in for Jira's GenericTextCFType: a single text value custom field type.
package com.atlassian.jira.issue.customfields.impl;

import com.atlassian.jira.issue.customfields.manager.GenericConfigManager;
import com.atlassian.jira.issue.customfields.persistence.CustomFieldValuePersister;

public class GenericTextCFType extends AbstractSingleFieldType<String>
{
	public GenericTextCFType(CustomFieldValuePersister customFieldValuePersister, GenericConfigManager genericConfigManager)
	{
		super(customFieldValuePersister, genericConfigManager);
	}

	public String getSingularObjectFromString(String string) throws FieldValidationException
	{
		return string;
	}

	public String getStringFromSingularObject(String singularObject)
	{
		return singularObject;
	}
}
