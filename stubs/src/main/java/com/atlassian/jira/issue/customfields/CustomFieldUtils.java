// Stand-in for Jira's CustomFieldUtils: helpers on custom field ids and parameter keys.
package com.atlassian.jira.issue.customfields;

import com.atlassian.jira.issue.fields.FieldManager;

public class CustomFieldUtils
{
	/**
	 * @param key a parameter key such as "customfield_10000:1" or "customfield_10000"
	 * @return the field id part, "customfield_10000"
	 */
	public static String getCustomFieldKey(String key)
	{
		if (key == null)
		{
			return null;
		}
		int colon = key.indexOf(':');
		return colon < 0 ? key : key.substring(0, colon);
	}

	/** @return 10000 for "customfield_10000" (or "10000"), null when not a custom field id */
	public static Long getCustomFieldId(String key)
	{
		String fieldKey = getCustomFieldKey(key);
		if (fieldKey == null)
		{
			return null;
		}
		if (fieldKey.startsWith(FieldManager.CUSTOM_FIELD_PREFIX))
		{
			fieldKey = fieldKey.substring(FieldManager.CUSTOM_FIELD_PREFIX.length());
		}
		try
		{
			return Long.valueOf(fieldKey);
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}
}
