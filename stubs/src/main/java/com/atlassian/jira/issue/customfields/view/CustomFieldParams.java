// Stand-in for Jira's CustomFieldParams: the submitted values of one custom field, by key (null key = the value itself).
package com.atlassian.jira.issue.customfields.view;

import com.atlassian.jira.issue.fields.CustomField;

import java.util.Collection;
import java.util.Map;

public interface CustomFieldParams
{
	CustomField getCustomField();

	Map<String, Collection<Object>> getKeysAndValues();

	/** @return the values under that key, empty when none */
	Collection getValuesForKey(String key);

	Collection getValuesForNullKey();

	/** @return the first value under that key, or null */
	Object getFirstValueForKey(String key);

	Object getFirstValueForNullKey();

	void put(String key, Collection<?> values);

	boolean isEmpty();
}
