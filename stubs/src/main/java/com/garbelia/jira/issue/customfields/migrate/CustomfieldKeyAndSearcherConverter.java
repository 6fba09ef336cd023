// Stand-in for Garbelia's CustomfieldKeyAndSearcherConverter: moves a custom field to new type and searcher keys (in the stand-in's custom field store).
package com.garbelia.jira.issue.customfields.migrate;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.fields.CustomField;

import java.util.Map;

import standin.MemoryCustomField;

public class CustomfieldKeyAndSearcherConverter
{
	public CustomfieldKeyAndSearcherConverter()
	{
	}

	/**
	 * Move the field to the mapped keys. A field is moved when its type key is an old key of the type
	 * mappings, or when its type key is already a new one but its searcher key is still an old one of the
	 * searcher mappings; its searcher key is then mapped too (a field of another type keeps its searcher).
	 *
	 * @return the field as it now is, or <tt>null</tt> if it was not moved
	 */
	public CustomField convert(CustomField _customField, CustomFieldSearcherMapper _mapper)
	{
		if (!(_customField instanceof MemoryCustomField))
		{
			return null;
		}
		MemoryCustomField field = (MemoryCustomField) _customField;
		Map<String, String> typeMappings = _mapper.getCustomFieldTypeMappings();
		Map<String, String> searcherMappings = _mapper.getCustomFieldSearcherMappings();

		String typeKey = field.getCustomFieldTypeKey();
		String searcherKey = field.getCustomFieldSearcherKey();
		boolean oldType = typeKey != null && typeMappings.containsKey(typeKey);
		boolean oldSearcher = searcherKey != null && searcherMappings.containsKey(searcherKey);
		if (!oldType && !(typeMappings.containsValue(typeKey) && oldSearcher))
		{
			return null;
		}

		if (oldType)
		{
			field.setCustomFieldTypeKey(typeMappings.get(typeKey));
		}
		if (oldSearcher)
		{
			field.setCustomFieldSearcherKey(searcherMappings.get(searcherKey));
		}

		CustomFieldManager customFieldManager = ComponentAccessor.getCustomFieldManager();
		CustomField stored = customFieldManager == null ? null : customFieldManager.getCustomFieldObject(field.getIdAsLong());
		return stored != null ? stored : field;
	}
}
