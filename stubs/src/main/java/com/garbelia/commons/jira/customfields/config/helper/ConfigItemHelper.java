// Stand-in for Garbelia Commons' ConfigItemHelper: reads a field config's item from Jira's generic config store.
package com.garbelia.commons.jira.customfields.config.helper;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.customfields.manager.GenericConfigManager;
import com.atlassian.jira.issue.fields.config.FieldConfig;

public class ConfigItemHelper
{
	public ConfigItemHelper()
	{
	}

	/** @return the value saved for that field config under that key (a data type of the generic config store), or <tt>null</tt> */
	public Object getExtendedConfiguration(FieldConfig _fieldConfig, String _key)
	{
		if (_fieldConfig == null || _fieldConfig.getId() == null)
		{
			return null;
		}
		GenericConfigManager genericConfigManager = (GenericConfigManager) ComponentAccessor.getComponent(GenericConfigManager.class);
		return genericConfigManager.retrieve(_key, _fieldConfig.getId().toString());
	}
}
