// Stand-in for Jira's GlobalPermissionManager: the global permissions Jira knows and who holds them.
package com.atlassian.jira.security;

import java.util.Collection;

import com.atlassian.jira.permission.GlobalPermissionKey;
import com.atlassian.jira.permission.GlobalPermissionType;
import com.atlassian.jira.user.ApplicationUser;

import io.atlassian.fugue.Option;

public interface GlobalPermissionManager {

	/** @return the global permission of this key, or none when Jira knows no such permission */
	Option<GlobalPermissionType> getGlobalPermission(GlobalPermissionKey _key);

	/** @return every global permission Jira knows */
	Collection<GlobalPermissionType> getAllGlobalPermissions();

	/** @return whether the user (null: anonymous) holds that global permission */
	boolean hasPermission(GlobalPermissionKey _key, ApplicationUser _user);
}
