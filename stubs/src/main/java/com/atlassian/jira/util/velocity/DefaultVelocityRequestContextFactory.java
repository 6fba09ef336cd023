// Stand-in for Jira's DefaultVelocityRequestContextFactory: the request context built from Jira's base URL setting.
package com.atlassian.jira.util.velocity;

import com.atlassian.jira.config.properties.APKeys;
import com.atlassian.jira.config.properties.ApplicationProperties;

public class DefaultVelocityRequestContextFactory {

	private final ApplicationProperties applicationProperties;

	public DefaultVelocityRequestContextFactory(ApplicationProperties _applicationProperties) {
		applicationProperties = _applicationProperties;
	}

	/** @return a context whose base URL is the jira.baseurl setting (null when unset), read at each call */
	public VelocityRequestContext getJiraVelocityRequestContext() {
		return new VelocityRequestContext() {
			public String getCanonicalBaseUrl() {
				return applicationProperties.getString(APKeys.JIRA_BASEURL);
			}
		};
	}
}
