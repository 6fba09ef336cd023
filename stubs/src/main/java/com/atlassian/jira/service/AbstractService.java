// Stand-in for Jira's AbstractService: base of services, keeps the property set handed to init().
package com.atlassian.jira.service;

import com.atlassian.configurable.ObjectConfiguration;
import com.atlassian.configurable.ObjectConfigurationException;
import com.atlassian.configurable.XMLObjectConfigurationFactory;
import com.atlassian.jira.component.ComponentAccessor;
import com.opensymphony.module.propertyset.PropertySet;

import java.util.Map;

public abstract class AbstractService implements JiraService {

	/** Used when the host registered no XMLObjectConfigurationFactory. */
	private static final XMLObjectConfigurationFactory DEFAULT_FACTORY = new XMLObjectConfigurationFactory();

	private PropertySet properties;
	private String name;

	public void init(PropertySet _props) throws ObjectConfigurationException {
		this.properties = _props;
	}

	public abstract void run();

	public void destroy() {
	}

	public boolean isUnique() {
		return false;
	}

	public String getName() {
		return name;
	}

	public void setName(String _name) {
		this.name = _name;
	}

	public boolean hasProperty(String _propertyKey) throws ObjectConfigurationException {
		return properties != null && properties.exists(_propertyKey);
	}

	/** @return the property as text (whatever type it was stored with), or null when not set */
	public String getProperty(String _propertyKey) throws ObjectConfigurationException {
		if (!hasProperty(_propertyKey))
			return null;
		Object value = properties.getAsActualType(_propertyKey);
		return value == null ? null : value.toString();
	}

	public Long getLongProperty(String _propertyKey) throws ObjectConfigurationException {
		String value = getProperty(_propertyKey);
		if (value == null || value.trim().length() == 0)
			return null;
		try {
			return Long.valueOf(value.trim());
		} catch (NumberFormatException e) {
			throw new ObjectConfigurationException("Property " + _propertyKey + " of service " + name + " is not a number: " + value, e);
		}
	}

	/**
	 * @return the configuration read from that XML resource (with this class's loader), kept under the id
	 */
	protected ObjectConfiguration getObjectConfiguration(String _id, String _xmlFile, Map<String, String[]> _params)
			throws ObjectConfigurationException {
		XMLObjectConfigurationFactory factory = ComponentAccessor.getComponent(XMLObjectConfigurationFactory.class);
		if (factory == null)
			factory = DEFAULT_FACTORY;
		if (!factory.hasObjectConfiguration(_id))
			factory.loadObjectConfiguration(_xmlFile, _id, getClass().getClassLoader());
		return factory.getObjectConfiguration(_id, _params);
	}
}
