// Stand-in for Jira's ServiceManager: adds, edits and removes configured services (standin.MemoryServiceManager).
package com.atlassian.jira.service;

import java.util.Collection;
import java.util.Map;

public interface ServiceManager {

	Collection<JiraServiceContainer> getServices();

	/** Configures a new service of that class (loaded with the thread's context class loader) with no properties. */
	JiraServiceContainer addService(String name, String serviceClassName, String cronExpression) throws Exception;

	void editService(Long id, String cronExpression, Map<String, String[]> params) throws Exception;

	void removeService(Long id) throws Exception;

	/** Reloads every service from its configuration. */
	void refreshAll();
}
