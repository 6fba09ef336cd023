// Stand-in for Jira's ProjectPermission: a project permission's key and the i18n key of its name.
package com.atlassian.jira.permission;

import com.atlassian.jira.security.plugin.ProjectPermissionKey;

public interface ProjectPermission {

	/** @return the key, e.g. BROWSE_PROJECTS */
	String getKey();

	ProjectPermissionKey getProjectPermissionKey();

	String getNameI18nKey();
}
