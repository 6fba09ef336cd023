// Stand-in for Jira's JiraService: a periodic service configured by a property set (Admin > Services).
package com.atlassian.jira.service;

import com.atlassian.configurable.ObjectConfiguration;
import com.atlassian.configurable.ObjectConfigurationException;
import com.opensymphony.module.propertyset.PropertySet;

public interface JiraService {

	/** Hands the service its configured properties. */
	void init(PropertySet props) throws ObjectConfigurationException;

	void run();

	void destroy();

	boolean isUnique();

	String getName();

	void setName(String name);

	/** @return the fields of the service's configuration form */
	ObjectConfiguration getObjectConfiguration() throws ObjectConfigurationException;

	boolean hasProperty(String propertyKey) throws ObjectConfigurationException;

	String getProperty(String propertyKey) throws ObjectConfigurationException;

	Long getLongProperty(String propertyKey) throws ObjectConfigurationException;
}
