// Stand-in for Jira's ApplicationUser: a Jira user, known by a key that stays when the user name changes.
package com.atlassian.jira.user;

import com.atlassian.crowd.embedded.api.User;

public interface ApplicationUser {

	/** @return the key that identifies the user for good */
	String getKey();

	/** @return the user name */
	String getUsername();

	/** @return the user name */
	String getName();

	/** @return the same user as a Crowd directory user */
	User getDirectoryUser();
}
