// Stand-in for Garbelia's AbstractCustomFieldUpgrade: an upgrade task moving custom fields to new type and searcher keys.
package com.garbelia.upgrade;

import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.config.manager.FieldConfigSchemeManager;
import com.atlassian.sal.api.message.Message;
import com.atlassian.sal.api.upgrade.PluginUpgradeTask;
import com.garbelia.commons.jira.customfields.config.helper.ConfigItemHelper;
import com.garbelia.jira.issue.customfields.migrate.CustomFieldSearcherMapper;
import com.garbelia.jira.issue.customfields.migrate.CustomfieldKeyAndSearcherConverter;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Subclasses fill the mappings in {@link #init()}; each custom field moved is then handed to
 * {@link #migrateCustomFieldConfigs(CustomFieldType, CustomField)} with its new type.
 */
public abstract class AbstractCustomFieldUpgrade implements PluginUpgradeTask, CustomFieldSearcherMapper
{
	protected final FieldConfigSchemeManager fieldConfigSchemeManager;
	protected final CustomFieldManager customFieldManager;
	protected final ConfigItemHelper configItemHelper;
	protected final CustomfieldKeyAndSearcherConverter customfieldKeyAndSearcherConverter;

	private final Map<String, String> customFieldTypeMappings = new LinkedHashMap<String, String>();
	private final Map<String, String> customFieldSearcherMappings = new LinkedHashMap<String, String>();

	protected AbstractCustomFieldUpgrade(FieldConfigSchemeManager _fieldConfigSchemeManager, CustomFieldManager _customFieldManager,
			ConfigItemHelper _configItemHelper, CustomfieldKeyAndSearcherConverter _customfieldKeyAndSearcherConverter)
	{
		fieldConfigSchemeManager = _fieldConfigSchemeManager;
		customFieldManager = _customFieldManager;
		configItemHelper = _configItemHelper;
		customfieldKeyAndSearcherConverter = _customfieldKeyAndSearcherConverter;
	}

	/** @return old type key -> new type key (mutable) */
	public Map<String, String> getCustomFieldTypeMappings()
	{
		return customFieldTypeMappings;
	}

	/** @return old searcher key -> new searcher key (mutable) */
	public Map<String, String> getCustomFieldSearcherMappings()
	{
		return customFieldSearcherMappings;
	}

	/** Fill the mappings. */
	protected abstract void init();

	/** Migrate the configurations of a field moved to that type. */
	protected abstract void migrateCustomFieldConfigs(CustomFieldType _customFieldType, CustomField _customField);

	/** Fills the mappings, moves every custom field concerned, then migrates its configurations; no error to report (null). */
	public Collection<Message> doUpgrade() throws Exception
	{
		customFieldTypeMappings.clear();
		customFieldSearcherMappings.clear();
		init();

		for (CustomField customField : customFieldManager.getCustomFieldObjects())
		{
			CustomField moved = customfieldKeyAndSearcherConverter.convert(customField, this);
			if (moved != null)
			{
				migrateCustomFieldConfigs(moved.getCustomFieldType(), moved);
			}
		}
		return null;
	}
}
