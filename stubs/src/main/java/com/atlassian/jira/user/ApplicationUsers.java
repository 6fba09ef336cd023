// Stand-in for Jira's ApplicationUsers: conversions between Crowd directory users and Jira users.
package com.atlassian.jira.user;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.user.util.UserManager;

public final class ApplicationUsers {

	private ApplicationUsers() {
	}

	/**
	 * @return the Jira user of that directory user: the one the UserManager knows by that name, else a user
	 *         whose key is the lower-cased name (as Jira gives new users); null for null
	 */
	public static ApplicationUser from(User _user) {
		if (_user == null) {
			return null;
		}
		if (_user instanceof ApplicationUser) {
			return (ApplicationUser) _user;
		}
		UserManager userManager = ComponentAccessor.getComponent(UserManager.class);
		ApplicationUser known = userManager == null ? null : userManager.getUserByName(_user.getName());
		if (known != null) {
			return known;
		}
		return new standin.SimpleApplicationUser(_user.getName() == null ? null : _user.getName().toLowerCase(),
				_user.getName(), _user.getDisplayName(), _user.getEmailAddress(), _user.isActive());
	}
}
