// Stand-in for Garbelia's CustomFieldSearcherMapper: old -> new custom field type and searcher keys.
package com.garbelia.jira.issue.customfields.migrate;

import java.util.Map;

/**
 * Mappings of complete module keys ("pluginKey:moduleKey") used to move custom fields to other types and searchers.
 */
public interface CustomFieldSearcherMapper
{
	/** @return old custom field type key -> new one */
	Map<String, String> getCustomFieldTypeMappings();

	/** @return old searcher key -> new one */
	Map<String, String> getCustomFieldSearcherMappings();
}
