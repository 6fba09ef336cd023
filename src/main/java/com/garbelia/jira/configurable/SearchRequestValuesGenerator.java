/*
 * Lists the saved filters that SearchRequestManager reports visible to the user passed under the
 * "ApplicationUser" key, as each filter's id (as a string) mapped to its name, in the order
 * returned.
 */
package com.garbelia.jira.configurable;

import com.atlassian.configurable.ValuesGenerator;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.issue.search.SearchRequestManager;
import com.atlassian.jira.user.ApplicationUser;

import java.util.Map;

import org.apache.commons.collections.map.LinkedMap;

/**
 * Return the list of the filters that the "ApplicationUser" param may see
 */
public class SearchRequestValuesGenerator implements ValuesGenerator {

	@SuppressWarnings("unchecked")
	public Map getValues(Map params) {
		// A value of another type under this key throws ClassCastException, and a missing one
		// gives null, which is passed on as is.
		ApplicationUser user = (ApplicationUser) params.get("ApplicationUser");
		Map result = new LinkedMap();
		for (SearchRequest filter : ComponentAccessor.getComponent(SearchRequestManager.class).getVisibleRequests(user)) {
			result.put(filter.getId().toString(), filter.getName());
		}
		return result;
	}
}
