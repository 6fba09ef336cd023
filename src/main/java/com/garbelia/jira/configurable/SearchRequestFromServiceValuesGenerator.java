package com.garbelia.jira.configurable;

import com.atlassian.configurable.ValuesGenerator;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;

import fr.garbelia.jira.common.users.UserCompatibilityHelper;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.map.LinkedMap;

/**
 *  Return the list of search request names, based on the logged in user
 */
public class SearchRequestFromServiceValuesGenerator extends SearchRequestValuesGenerator
		implements ValuesGenerator {
	@SuppressWarnings("unchecked")
	public Map getValues(Map params) {
		// For convenience
		if (params == null) {
			// A null map is treated as empty, so the current user gets filled in below.
			params = new HashMap();
		}
		
		if (params.isEmpty()) {
			// Only "ApplicationUser" is filled here, not "User", and only when the map is empty.
			// An empty map passed in is changed in place.
			params.put("ApplicationUser", getRemoteUser());
		}

		// Result to be returned
		Map result = new LinkedMap();

		// Entries are copied into a LinkedMap in the parent's iteration order.
		result.putAll(super.getValues(params));
		return result;
	}
	
	/**
   * Retrieves the application user.
   *
   * @return the application user.
   */
  protected ApplicationUser getRemoteUser() {
    JiraAuthenticationContext jiraAuthenticationContext =
            ComponentAccessor.getJiraAuthenticationContext();
    return UserCompatibilityHelper.toApplicationUser(jiraAuthenticationContext.getLoggedInUser());
  }
}
