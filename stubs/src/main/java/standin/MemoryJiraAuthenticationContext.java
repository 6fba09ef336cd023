// Stand-in implementation of Jira's JiraAuthenticationContext: the logged-in user held in memory.
package standin;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.I18nHelper;

/** One logged-in user for the whole stand-in host (null: anonymous). */
public class MemoryJiraAuthenticationContext implements JiraAuthenticationContext {

	private volatile ApplicationUser loggedInUser;

	public ApplicationUser getLoggedInUser() {
		return loggedInUser;
	}

	public ApplicationUser getUser() {
		return loggedInUser;
	}

	public void setLoggedInUser(ApplicationUser _user) {
		loggedInUser = _user;
	}

	public I18nHelper getI18nHelper() {
		return new PropertiesI18nBeanFactory().getInstance(loggedInUser);
	}
}
