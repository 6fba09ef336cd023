// Stand-in for Jira's SearchRequest: a filter, i.e. a named JQL query with its owner.
package com.atlassian.jira.issue.search;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.query.Query;

public class SearchRequest {

	private Long id;
	private String name;
	private ApplicationUser owner;
	private Query query;

	public SearchRequest() {
	}

	public SearchRequest(Query _query) {
		this.query = _query;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long _id) {
		this.id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String _name) {
		this.name = _name;
	}

	/** @return the filter's owner, or null for a filter shared with everybody */
	public ApplicationUser getOwner() {
		return owner;
	}

	public void setOwner(ApplicationUser _owner) {
		this.owner = _owner;
	}

	public Query getQuery() {
		return query;
	}

	public void setQuery(Query _query) {
		this.query = _query;
	}

	@Override
	public String toString() {
		return "SearchRequest[" + id + " " + name + ": " + (query == null ? "" : query.getQueryString()) + "]";
	}
}
