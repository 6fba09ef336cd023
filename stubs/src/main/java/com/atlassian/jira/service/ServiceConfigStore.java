// Stand-in for Jira's ServiceConfigStore: the ServiceConfig rows, held in memory by standin.MemoryServiceConfigStore.
package com.atlassian.jira.service;

import java.util.Collection;
import java.util.Map;

public interface ServiceConfigStore {

	JiraServiceContainer addServiceConfig(String name, Class<? extends JiraService> clazz, String cronExpression);

	/** Sets the schedule and replaces the properties of the service (one value per key is kept as is, several are joined with ","). */
	void editServiceConfig(JiraServiceContainer config, String cronExpression, Map<String, String[]> params);

	void removeServiceConfig(Long id);

	/** @return the service configured with that id, or null */
	JiraServiceContainer getServiceConfigForId(Long id);

	Collection<JiraServiceContainer> getAllServiceConfigs();
}
