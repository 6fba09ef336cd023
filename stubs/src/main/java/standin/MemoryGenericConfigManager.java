// Stand-in implementation of Jira's GenericConfigManager: configuration objects held in memory by (data type, key).
package standin;

import com.atlassian.jira.issue.customfields.manager.GenericConfigManager;

import java.util.HashMap;
import java.util.Map;

public class MemoryGenericConfigManager implements GenericConfigManager
{
	private final Map<String, Object> values = new HashMap<String, Object>();

	private static String key(String dataType, String key)
	{
		return dataType + "\u0000" + key;
	}

	public synchronized void update(String dataType, String key, Object obj)
	{
		if (obj == null)
		{
			values.remove(key(dataType, key));
		}
		else
		{
			values.put(key(dataType, key), obj);
		}
	}

	public synchronized Object retrieve(String dataType, String key)
	{
		return values.get(key(dataType, key));
	}

	/** Forgets every stored object (between tests). */
	public synchronized void clear()
	{
		values.clear();
	}
}
