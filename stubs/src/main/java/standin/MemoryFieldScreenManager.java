// Stand-in implementation of Jira's FieldScreenManager: screens held in memory by id.
package standin;

import com.atlassian.jira.issue.fields.screen.FieldScreen;
import com.atlassian.jira.issue.fields.screen.FieldScreenImpl;
import com.atlassian.jira.issue.fields.screen.FieldScreenManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryFieldScreenManager implements FieldScreenManager
{
	/**
	 * Screens are held only in this map and get ids from a counter, unlike Jira, which stores them
	 * in its database.
	 */
	private final Map<Long, FieldScreen> screens = new LinkedHashMap<Long, FieldScreen>();
	private long nextId = 10000;

	/** Creates and stores a screen showing those fields. */
	public FieldScreen createFieldScreen(String name, String... fieldIds)
	{
		FieldScreen screen = new FieldScreenImpl(this);
		screen.setName(name);
		for (String fieldId : fieldIds)
		{
			screen.addFieldScreenLayoutItem(fieldId);
		}
		screen.store();
		return screen;
	}

	public synchronized FieldScreen getFieldScreen(Long id)
	{
		return id == null ? null : screens.get(id);
	}

	public synchronized void createFieldScreen(FieldScreen fieldScreen)
	{
		if (fieldScreen.getId() == null)
		{
			fieldScreen.setId(Long.valueOf(nextId++));
		}
		nextId = Math.max(nextId, fieldScreen.getId().longValue() + 1);
		screens.put(fieldScreen.getId(), fieldScreen);
	}

	public synchronized void updateFieldScreen(FieldScreen fieldScreen)
	{
		screens.put(fieldScreen.getId(), fieldScreen);
	}

	/** Forgets every screen (between tests). */
	public synchronized void clear()
	{
		screens.clear();
		nextId = 10000;
	}
}
