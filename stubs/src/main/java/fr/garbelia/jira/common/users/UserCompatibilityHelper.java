// Stand-in for Garbelia's UserCompatibilityHelper: user conversions across Jira versions.
package fr.garbelia.jira.common.users;

import com.atlassian.jira.user.ApplicationUser;

public final class UserCompatibilityHelper
{
	private UserCompatibilityHelper()
	{
	}

	/** @return the user as an {@link ApplicationUser} (already one here) */
	public static ApplicationUser toApplicationUser(ApplicationUser _user)
	{
		return _user;
	}
}
