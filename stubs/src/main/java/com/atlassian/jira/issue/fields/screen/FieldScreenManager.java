// Stand-in for Jira's FieldScreenManager: the screens, by id.
package com.atlassian.jira.issue.fields.screen;

public interface FieldScreenManager
{
	FieldScreen getFieldScreen(Long id);

	/** Stores a new screen, giving it an id when it has none. */
	void createFieldScreen(FieldScreen fieldScreen);

	void updateFieldScreen(FieldScreen fieldScreen);
}
