// Stand-in for Jira's JiraVelocityUtils: the parameters Jira adds to every Velocity context.
package com.atlassian.jira.util;

import java.util.HashMap;
import java.util.Map;

import com.atlassian.jira.security.JiraAuthenticationContext;

public final class JiraVelocityUtils {

	private JiraVelocityUtils() {
	}

	/**
	 * @return a new map: the given parameters plus "authcontext", "i18n" and "currentUser"
	 *         (the given ones win)
	 */
	public static Map<String, Object> getDefaultVelocityParams(Map<String, ?> _startingParams,
			JiraAuthenticationContext _authenticationContext) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Only three entries are added here; Jira's method adds many more.
		if (_authenticationContext != null) {
			params.put("authcontext", _authenticationContext);
			params.put("i18n", _authenticationContext.getI18nHelper());
			params.put("currentUser", _authenticationContext.getLoggedInUser());
		}
		if (_startingParams != null) {
			params.putAll(_startingParams);
		}
		return params;
	}
}
