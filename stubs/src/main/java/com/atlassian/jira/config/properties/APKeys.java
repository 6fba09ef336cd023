// Stand-in for Jira's APKeys: keys of Jira's global settings.
package com.atlassian.jira.config.properties;

public interface APKeys {

	/** Jira's base URL, e.g. http://localhost:8080/jira */
	String JIRA_BASEURL = "jira.baseurl";
}
