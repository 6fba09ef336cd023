// Stand-in for Jira's FieldScreenManager: the screens, by id.
package com.atlassian.jira.issue.fields.screen;

import java.util.Collection;

public interface FieldScreenManager
{
	FieldScreen getFieldScreen(Long id);

	Collection<FieldScreen> getFieldScreens();

	/** Stores a new screen, giving it an id when it has none. */
	void createFieldScreen(FieldScreen fieldScreen);

	void updateFieldScreen(FieldScreen fieldScreen);

	void removeFieldScreen(Long id);
}
