// Stand-in for Jira's CustomFieldParamsImpl: submitted custom field values held in a map.
package com.atlassian.jira.issue.customfields.view;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CustomFieldParamsImpl implements CustomFieldParams
{
	private final Map<String, Collection<Object>> params = new HashMap<String, Collection<Object>>();

	public CustomFieldParamsImpl()
	{
	}

	public CustomFieldParamsImpl(Map<String, ? extends Collection<?>> params)
	{
		for (Map.Entry<String, ? extends Collection<?>> entry : params.entrySet())
		{
			put(entry.getKey(), entry.getValue());
		}
	}

	public Collection getValuesForNullKey()
	{
		Collection<Object> values = params.get(null);
		return values == null ? Collections.emptyList() : values;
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

	@Override
	public String toString()
	{
		return "CustomFieldParams" + params;
	}
}
