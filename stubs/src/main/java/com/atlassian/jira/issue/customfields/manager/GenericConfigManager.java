// Stand-in for Jira's GenericConfigManager: configuration objects stored by (data type, key).
package com.atlassian.jira.issue.customfields.manager;

public interface GenericConfigManager
{
	void update(String dataType, String key, Object obj);

	/** @return the stored object, or null */
	Object retrieve(String dataType, String key);
}
