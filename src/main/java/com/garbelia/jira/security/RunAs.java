/*
 * Runs the subclass's run() while the given user is the logged-in user, then switches back to the
 * previous user.
 */
package com.garbelia.jira.security;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;

/**
 * Runs {@link #run()} as the given user, then restores the previously
 * logged-in user.
 */
public abstract class RunAs {

	/**
	 * run() is called from this constructor, so subclass instance fields are not yet initialized
	 * when it executes.
	 */
	public RunAs(User _user) {
		JiraAuthenticationContext authenticationContext = ComponentAccessor
				.getComponentOfType(JiraAuthenticationContext.class);
		ApplicationUser previousUser = authenticationContext.getLoggedInUser();

		try {
			authenticationContext.setLoggedInUser(ApplicationUsers.from(_user));
			this.run();
		} catch (Exception e) {
			// Exceptions from run() are printed here and do not reach the caller.
			e.printStackTrace();
		} finally {
			// Runs in finally, so the previous user is restored even when run() throws.
			authenticationContext.setLoggedInUser(previousUser);
		}

	}

	protected abstract void run() throws Exception;

}
