// Stand-in for Garbelia's AbstractRequestAwareService: a Jira service that runs on each issue its search request finds.
package com.garbelia.jira.issue.service;

import com.atlassian.configurable.ObjectConfigurationException;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.issue.search.SearchRequestManager;
import com.atlassian.jira.service.AbstractService;
import com.opensymphony.module.propertyset.PropertySet;

import java.util.List;

import standin.MemoryIssueManager;

/**
 * Base of the services working on the issues of a search request: the filter configured under
 * {@link #FILTER_KEY}, or whatever a subclass's {@link #getSearchRequest()} builds.
 */
public abstract class AbstractRequestAwareService extends AbstractService
{
	/** Property holding the id of the filter to run on ("-1" or empty: none) */
	public static final String FILTER_KEY = "FILTER";

	// Configured filter id
	private String filterId;

	public void init(PropertySet _props) throws ObjectConfigurationException
	{
		super.init(_props);
		filterId = hasProperty(FILTER_KEY) ? (String) getProperty(FILTER_KEY) : null;
	}

	/** @return the configured filter, or <tt>null</tt> when none is configured (or known) */
	public SearchRequest getSearchRequest()
	{
		if (filterId == null || filterId.equals("") || filterId.equals("-1"))
		{
			return null;
		}
		SearchRequestManager searchRequestManager = (SearchRequestManager) ComponentAccessor.getComponent(SearchRequestManager.class);
		return searchRequestManager == null ? null : searchRequestManager.getSearchRequestById(Long.valueOf(filterId.trim()));
	}

	/**
	 * Runs {@link #runServiceOnIssue(MutableIssue)} on each issue found by {@link #getSearchRequest()}.
	 */
	public void run()
	{
		SearchRequest searchRequest = getSearchRequest();
		if (searchRequest == null)
		{
			return;
		}
		for (MutableIssue issue : findIssues(searchRequest))
		{
			runServiceOnIssue(issue);
		}
	}

	/** @return the issues the search request finds */
	protected List<MutableIssue> findIssues(SearchRequest _searchRequest)
	{
		return ComponentAccessor.getComponent(MemoryIssueManager.class).search(_searchRequest.getQuery());
	}

	public abstract void runServiceOnIssue(MutableIssue _issue);
}
