// Stand-in for Jira's FieldManager: system and custom fields by id.
package com.atlassian.jira.issue.fields;

import java.util.Set;

public interface FieldManager
{
	String CUSTOM_FIELD_PREFIX = "customfield_";

	/** @return the system or custom field of that id, or null */
	Field getField(String id);

	boolean isCustomField(Field field);

	Set<NavigableField> getAllAvailableNavigableFields() throws FieldException;
}
