package com.garbelia.jira.issue.field;

import com.atlassian.jira.issue.fields.DateField;
import com.atlassian.jira.issue.fields.Field;

/**
 * Field helper kept compatible across Jira versions
 */
public class CompatibilityFieldHelper {

	/**
	 * Is the field one of Jira's system date fields
	 *
	 * @param _field The field
	 * @return <tt>true</tt> for a system date field
	 */
	public static boolean isDateField(Field _field) {
		return _field instanceof DateField;
	}
}
