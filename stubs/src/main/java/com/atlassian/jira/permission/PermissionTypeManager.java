// Stand-in for Jira's PermissionTypeManager: only held as a field by the project, so no members.
package com.atlassian.jira.permission;

public interface PermissionTypeManager {
}
