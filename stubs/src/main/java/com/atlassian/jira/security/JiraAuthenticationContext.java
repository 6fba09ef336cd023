// Stand-in for Jira's JiraAuthenticationContext: who is logged in, and the I18nHelper for that user.
package com.atlassian.jira.security;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.I18nHelper;

public interface JiraAuthenticationContext {

	/** @return the logged-in user, or null when anonymous */
	ApplicationUser getLoggedInUser();

	/** @return the logged-in user, or null when anonymous (older name of {@link #getLoggedInUser()}) */
	ApplicationUser getUser();

	/** Makes the given user (null: anonymous) the logged-in one. */
	void setLoggedInUser(ApplicationUser _user);

	/** @return the translations for the logged-in user */
	I18nHelper getI18nHelper();
}
