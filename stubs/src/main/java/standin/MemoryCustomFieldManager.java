// Stand-in implementation of Jira's CustomFieldManager: custom fields held in memory, with the types and searchers registered by key.
package standin;

import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.customfields.CustomFieldSearcher;
import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.issue.customfields.CustomFieldUtils;
import com.atlassian.jira.issue.fields.CustomField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A custom field names its type and searcher by module key ("fr.garbelia.myaa:regexpfield"); the objects
 * are looked up here on each use, so changing a field's key (as an upgrade does) changes its type.
 */
public class MemoryCustomFieldManager implements CustomFieldManager
{
	private final Map<Long, MemoryCustomField> fields = new LinkedHashMap<Long, MemoryCustomField>();
	private final Map<String, CustomFieldType> types = new HashMap<String, CustomFieldType>();
	private final Map<String, CustomFieldSearcher> searchers = new HashMap<String, CustomFieldSearcher>();
	private final Map<String, List<String>> validTypeKeys = new HashMap<String, List<String>>();
	private long nextId = 10000;

	/** Registers a custom field type module under its complete key. */
	public synchronized void addCustomFieldType(String key, CustomFieldType type)
	{
		types.put(key, type);
	}

	/** Registers a custom field searcher module under its complete key, valid for those type keys. */
	public synchronized void addCustomFieldSearcher(String key, CustomFieldSearcher searcher, List<String> typeKeys)
	{
		searchers.put(key, searcher);
		validTypeKeys.put(key, typeKeys);
	}

	/** @return the searchers valid for that type */
	public synchronized List<CustomFieldSearcher> getCustomFieldSearchers(CustomFieldType type)
	{
		List<CustomFieldSearcher> found = new ArrayList<CustomFieldSearcher>();
		for (Map.Entry<String, List<String>> valid : validTypeKeys.entrySet())
		{
			for (String typeKey : valid.getValue())
			{
				if (types.get(typeKey) == type)
				{
					found.add(searchers.get(valid.getKey()));
				}
			}
		}
		return found;
	}

	/** Creates a custom field of that type key and searcher key (the searcher key may be null). */
	public synchronized MemoryCustomField createCustomField(String name, String typeKey, String searcherKey)
	{
		MemoryCustomField field = new MemoryCustomField(this, Long.valueOf(nextId++), name, typeKey, searcherKey);
		fields.put(field.getIdAsLong(), field);
		return field;
	}

	public synchronized CustomField getCustomFieldObject(Long id)
	{
		return id == null ? null : fields.get(id);
	}

	public CustomField getCustomFieldObject(String key)
	{
		return getCustomFieldObject(CustomFieldUtils.getCustomFieldId(key));
	}

	public synchronized CustomField getCustomFieldObjectByName(String name)
	{
		for (MemoryCustomField field : fields.values())
		{
			if (field.getName() != null && field.getName().equals(name))
			{
				return field;
			}
		}
		return null;
	}

	public synchronized List<CustomField> getCustomFieldObjects()
	{
		return new ArrayList<CustomField>(fields.values());
	}

	public synchronized CustomFieldType getCustomFieldType(String key)
	{
		return types.get(key);
	}

	public synchronized CustomFieldSearcher getCustomFieldSearcher(String key)
	{
		return key == null ? null : searchers.get(key);
	}

	/** Forgets the custom fields (between tests); the registered types and searchers stay. */
	public synchronized void clear()
	{
		fields.clear();
		nextId = 10000;
	}
}
