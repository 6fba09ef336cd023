// Stand-in for Jira's ApplicationProperties: Jira's global text settings.
package com.atlassian.jira.config.properties;

public interface ApplicationProperties {

	/** @return the text setting of that key, or null */
	String getString(String _key);

	void setString(String _key, String _value);
}
