/*
 * Checks whether a user may browse a project, fetching Jira's PermissionManager through the
 * component accessor on each call instead of keeping a reference.
 */
package com.garbelia.jira.util;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.permission.ProjectPermissions;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.user.ApplicationUser;

public class PermissionCompatibilityHelper {
    public static boolean hasBrowsePermission(Project _project, ApplicationUser _user) {
        return getPermissionManager().hasPermission(ProjectPermissions.BROWSE_PROJECTS, _project, _user);
    }

    private static PermissionManager getPermissionManager() {
        return ComponentAccessor.getComponentOfType(PermissionManager.class);
    }
}
