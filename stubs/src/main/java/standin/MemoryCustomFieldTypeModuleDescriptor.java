// Stand-in host's CustomFieldTypeModuleDescriptor: a <customfield-type> module; its i18n is the host's, which holds the plugin's i18n resources.
package standin;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.plugin.customfield.CustomFieldTypeModuleDescriptor;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.plugin.descriptors.AbstractModuleDescriptor;

public class MemoryCustomFieldTypeModuleDescriptor extends AbstractModuleDescriptor<CustomFieldType>
		implements CustomFieldTypeModuleDescriptor {

	public MemoryCustomFieldTypeModuleDescriptor(String _pluginKey, String _key, String _name,
			Class<? extends CustomFieldType> _typeClass) {
		super(_pluginKey, _key, _name, _typeClass);
	}

	private boolean initialised;

	/** Builds the type once and hands it this descriptor (init), as Jira does. */
	@Override
	public synchronized CustomFieldType getModule() {
		CustomFieldType type = super.getModule();
		if (type != null && !initialised) {
			initialised = true;
			type.init(this);
		}
		return type;
	}

	public I18nHelper getI18nBean() {
		return ComponentAccessor.getJiraAuthenticationContext().getI18nHelper();
	}
}
