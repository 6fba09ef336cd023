// Stand-in for Jira's FieldScreen: a screen listing the fields shown (one tab here).
package com.atlassian.jira.issue.fields.screen;

import java.util.List;

public interface FieldScreen
{
	Long getId();

	void setId(Long id);

	void setName(String name);

	/** @return the ids of the fields on the screen, in order */
	List<String> getFieldIds();

	void addFieldScreenLayoutItem(String fieldId);

	boolean containsField(String fieldId);

	/** Saves the screen in its manager (creating it when it has no id). */
	void store();
}
