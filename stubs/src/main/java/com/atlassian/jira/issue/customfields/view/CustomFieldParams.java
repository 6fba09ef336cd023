// Stand-in for Jira's CustomFieldParams: the submitted values of one custom field, by key (null key = the value itself).
package com.atlassian.jira.issue.customfields.view;

import java.util.Collection;

public interface CustomFieldParams
{
	Collection getValuesForNullKey();

	/** @return the first value under that key, or null */
	Object getFirstValueForKey(String key);

	Object getFirstValueForNullKey();

	void put(String key, Collection<?> values);
}
