// Stand-in for Jira's UserManager: finds users by key or by user name.
package com.atlassian.jira.user.util;

import com.atlassian.jira.user.ApplicationUser;

public interface UserManager {

	/** @return the user of that key, or null */
	ApplicationUser getUserByKey(String _userKey);

	/** @return the user of that user name, or null */
	ApplicationUser getUserByName(String _userName);
}
