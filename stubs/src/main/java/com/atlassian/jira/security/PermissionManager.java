// Stand-in for Jira's PermissionManager: project permissions and who holds them in which project.
package com.atlassian.jira.security;

import java.util.Collection;

import com.atlassian.jira.permission.ProjectPermission;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.plugin.ProjectPermissionKey;
import com.atlassian.jira.user.ApplicationUser;

import io.atlassian.fugue.Option;

public interface PermissionManager {

	/** @return the project permission of this key, or none when Jira knows no such permission */
	Option<ProjectPermission> getProjectPermission(ProjectPermissionKey _key);

	/** @return every project permission Jira knows */
	Collection<ProjectPermission> getAllProjectPermissions();

	/** @return whether the user (null: anonymous) holds the permission in the project */
	boolean hasPermission(ProjectPermissionKey _key, Project _project, ApplicationUser _user);

	/** @return the projects in which the user (null: anonymous) holds the permission */
	Collection<Project> getProjects(ProjectPermissionKey _key, ApplicationUser _user);
}
