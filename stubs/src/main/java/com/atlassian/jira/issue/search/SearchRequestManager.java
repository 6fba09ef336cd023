// Stand-in for Jira's SearchRequestManager: saved filters held in memory by the stand-in host (standin.MemorySearchRequestManager).
package com.atlassian.jira.issue.search;

import com.atlassian.jira.user.ApplicationUser;

import java.util.Collection;

public interface SearchRequestManager {

	/** @return the filters the user may see: his own and those shared with everybody */
	Collection<SearchRequest> getVisibleRequests(ApplicationUser _user);

	/** @return the filter of that id, or null */
	SearchRequest getSearchRequestById(Long _id);
}
