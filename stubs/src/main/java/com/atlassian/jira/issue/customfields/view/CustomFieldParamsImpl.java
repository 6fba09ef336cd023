// Stand-in for Jira's CustomFieldParamsImpl: submitted custom field values held in a map.
package com.atlassian.jira.issue.customfields.view;

import com.atlassian.jira.issue.fields.CustomField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CustomFieldParamsImpl implements CustomFieldParams
{
	private final CustomField customField;
	private final Map<String, Collection<Object>> params = new HashMap<String, Collection<Object>>();

	public CustomFieldParamsImpl()
	{
		this(null);
	}

	public CustomFieldParamsImpl(CustomField customField)
	{
		this.customField = customField;
	}

	public CustomFieldParamsImpl(CustomField customField, Map<String, ? extends Collection<?>> params)
	{
		this(customField);
		if (params != null)
		{
			for (Map.Entry<String, ? extends Collection<?>> entry : params.entrySet())
			{
				put(entry.getKey(), entry.getValue());
			}
		}
	}

	public CustomField getCustomField()
	{
		return customField;
	}

	public Map<String, Collection<Object>> getKeysAndValues()
	{
		return params;
	}

	public Collection getValuesForKey(String key)
	{
		Collection<Object> values = params.get(key);
		return values == null ? Collections.emptyList() : values;
	}

	public Collection getValuesForNullKey()
	{
		return getValuesForKey(null);
	}

	public Object getFirstValueForKey(String key)
	{
		Collection<Object> values = params.get(key);
		return values == null || values.isEmpty() ? null : values.iterator().next();
	}

	public Object getFirstValueForNullKey()
	{
		return getFirstValueForKey(null);
	}

	public void put(String key, Collection<?> values)
	{
		if (values == null)
		{
			params.remove(key);
		}
		else
		{
			params.put(key, new ArrayList<Object>(values));
		}
	}

	public boolean isEmpty()
	{
		return params.isEmpty();
	}

	@Override
	public String toString()
	{
		return "CustomFieldParams" + params;
	}
}
