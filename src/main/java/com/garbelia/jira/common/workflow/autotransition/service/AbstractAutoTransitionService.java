/*
 * Base class for a service that runs automatic workflow transitions on issues. A subclass supplies
 * an accessor for the XML configuration factory and the AutoTransitionManager, and this class uses
 * that accessor to load its configurable-object definition and to pass each issue to the manager.
 * init must run before getSearchRequest. init stores the optional project and category ids, and
 * getSearchRequest uses them when the inherited search request is null.
 */
package com.garbelia.jira.common.workflow.autotransition.service;

import com.garbelia.jira.common.workflow.autotransition.AutoTransitionManager;
import com.garbelia.jira.issue.service.AbstractRequestAwareService;
import com.atlassian.configurable.ObjectConfiguration;
import com.atlassian.configurable.ObjectConfigurationException;
import com.atlassian.configurable.XMLObjectConfigurationFactory;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.jql.builder.JqlClauseBuilder;
import com.atlassian.jira.jql.builder.JqlQueryBuilder;
import com.opensymphony.module.propertyset.PropertySet;

import fr.garbelia.logger.Logger;

import java.util.Map;

public abstract class AbstractAutoTransitionService extends AbstractRequestAwareService {
	protected static final Logger log = Logger.getLogger(AbstractAutoTransitionService.class);
	/**
	 * Property names that init looks up in the service's PropertySet to fill projectId and
	 * categoryId.
	 */
	public static String PROJECT_KEY	=  "PROJECT";
	public static String CATEGORY_KEY	=  "CATEGORY";

	// Fields
	private String projectId;
	private String categoryId;

	@SuppressWarnings("unchecked")
	protected ObjectConfiguration getObjectConfiguration (String id, String xmlfile, Map<String, String[]> params) throws ObjectConfigurationException {
		XMLObjectConfigurationFactory objectConfigurationFactory = getAutoTransitionComponentAccessor().getXMLObjectConfigurationFactory();

		// The XML definition is loaded only the first time an id is seen. Later calls reuse what
		// the factory already holds and only apply the new params.
		if (!objectConfigurationFactory.hasObjectConfiguration(id)) {
			try {
				objectConfigurationFactory.loadObjectConfiguration(xmlfile, id, this.getClass().getClassLoader());
			} catch (ObjectConfigurationException ex) {
				// The load failure is rewrapped so the message names this service, and the
				// original exception is kept as the cause.
				throw new ObjectConfigurationException("Unable to load configuration for Service '" + getName() + "'. " + ex.getMessage(), ex);
			}
		}
		return objectConfigurationFactory.getObjectConfiguration(id, params);
	}

	protected abstract AutoTransitionComponentAccessor getAutoTransitionComponentAccessor();

	public void runServiceOnIssue(MutableIssue _issue) {
		AutoTransitionManager autoTransitionManager = getAutoTransitionComponentAccessor().getAutoTransitionManager();
		// When no manager is available, the issue is skipped with a warning instead of failing the
		// run.
		if (autoTransitionManager!=null) {
		    autoTransitionManager.performAutoTransition(_issue);
		} else {
			log.warn("AutoTransitionManager not available !!!");
		}
	}

	public void destroy() {
		log.debug("AutoTransitionService being destroyed");
	}

	/**
	 * @param _props
	 * @throws ObjectConfigurationException
	 */
	public void init(PropertySet _props) throws ObjectConfigurationException {
		super.init(_props);
		// Get projectId from if any
		if (hasProperty(PROJECT_KEY)) {
		    projectId = getProperty(PROJECT_KEY);
		}
		// Get categoryId from if any
		if (hasProperty(CATEGORY_KEY)) {
		    categoryId = getProperty(CATEGORY_KEY);
		}
	}

	/* (non-Javadoc)
	 * @see com.garbelia.jira.issue.service.AbstractRequestAwareService#getSearchRequest()
	 */
	public SearchRequest getSearchRequest() {
		SearchRequest sr = super.getSearchRequest();
		JqlClauseBuilder jqlClause = JqlQueryBuilder.newBuilder().where();
		
		// Default to no filter
		if (sr == null && projectId != null && !projectId.equals("-1") && !projectId.equals("")) {
		    sr = new SearchRequest();
		    jqlClause.project(Long.valueOf(projectId));
		    sr.setQuery(jqlClause.buildQuery());
		}
		
		if (sr == null && categoryId != null && !categoryId.equals("-1") && !categoryId.equals("")) {
		    sr = new SearchRequest();
		    jqlClause.category().eq(Long.valueOf(categoryId));
		    sr.setQuery(jqlClause.buildQuery());
		}
		
		// Stays null when the inherited request is null and neither id is usable.
		return sr;
	}

	/**
	 * Supplies the two components this service needs. Subclasses return an instance of it from
	 * getAutoTransitionComponentAccessor.
	 */
	public static interface AutoTransitionComponentAccessor {
		XMLObjectConfigurationFactory getXMLObjectConfigurationFactory();
		AutoTransitionManager getAutoTransitionManager();
	}
}
