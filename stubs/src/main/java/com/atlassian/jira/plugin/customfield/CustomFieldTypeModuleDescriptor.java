// Stand-in for Jira's CustomFieldTypeModuleDescriptor: the <customfield-type> module behind a custom field type, with its plugin's i18n.
package com.atlassian.jira.plugin.customfield;

import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.plugin.ModuleDescriptor;

public interface CustomFieldTypeModuleDescriptor extends ModuleDescriptor<CustomFieldType> {

	/** @return the i18n texts of the declaring plugin, for the current user */
	I18nHelper getI18nBean();
}
