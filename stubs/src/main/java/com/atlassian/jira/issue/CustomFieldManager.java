// Stand-in for Jira's CustomFieldManager: custom fields, and the custom field types and searchers known by key.
package com.atlassian.jira.issue;

import com.atlassian.jira.issue.customfields.CustomFieldSearcher;
import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.issue.fields.CustomField;

import java.util.List;

public interface CustomFieldManager
{
	/** @param id the numeric id (10000 for customfield_10000) */
	CustomField getCustomFieldObject(Long id);

	/** @param key the field id, e.g. "customfield_10000" */
	CustomField getCustomFieldObject(String key);

	/** @return the first custom field of that name, or null */
	CustomField getCustomFieldObjectByName(String name);

	List<CustomField> getCustomFieldObjects();

	/** @param key complete module key, e.g. "fr.garbelia.myaa:regexpfield" */
	CustomFieldType getCustomFieldType(String key);

	CustomFieldSearcher getCustomFieldSearcher(String key);
}
