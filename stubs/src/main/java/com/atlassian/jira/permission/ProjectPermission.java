// Stand-in for Jira's ProjectPermission: a project permission's key and the i18n keys of its name and description.
package com.atlassian.jira.permission;

import com.atlassian.jira.security.plugin.ProjectPermissionKey;

public interface ProjectPermission {

	/** @return the key, e.g. BROWSE_PROJECTS */
	String getKey();

	ProjectPermissionKey getProjectPermissionKey();

	String getNameI18nKey();

	String getDescriptionI18nKey();
}
