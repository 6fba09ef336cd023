// Stand-in implementation of Jira's SearchRequestManager: saved filters held in memory.
package standin;

import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.issue.search.SearchRequestManager;
import com.atlassian.jira.user.ApplicationUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A filter without owner is shared with everybody; one with an owner is seen by that user (same name) only. */
public class MemorySearchRequestManager implements SearchRequestManager {

	private final Map<Long, SearchRequest> filters = new LinkedHashMap<Long, SearchRequest>();
	private long nextId = 10000;

	public synchronized Collection<SearchRequest> getVisibleRequests(ApplicationUser _user) {
		List<SearchRequest> visible = new ArrayList<SearchRequest>();
		for (SearchRequest filter : filters.values()) {
			ApplicationUser owner = filter.getOwner();
			if (owner == null || (_user != null && owner.getName().equals(_user.getName()))) {
				visible.add(filter);
			}
		}
		return visible;
	}

	public synchronized SearchRequest getSearchRequestById(Long _id) {
		return _id == null ? null : filters.get(_id);
	}

	/** Saves a filter, giving it an id when it has none. */
	public synchronized SearchRequest create(SearchRequest _filter) {
		if (_filter.getId() == null) {
			_filter.setId(Long.valueOf(nextId++));
		}
		nextId = Math.max(nextId, _filter.getId().longValue() + 1);
		filters.put(_filter.getId(), _filter);
		return _filter;
	}

	/** Forgets every filter (between tests). */
	public synchronized void clear() {
		filters.clear();
		nextId = 10000;
	}
}
