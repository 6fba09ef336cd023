// Stand-in for Jira's ApplicationProperties: Jira's global settings, text and on/off options.
package com.atlassian.jira.config.properties;

public interface ApplicationProperties {

	/** @return the text setting of that key, or null */
	String getString(String _key);

	void setString(String _key, String _value);

	/** @return whether the on/off setting of that key is on (false when unset) */
	boolean getOption(String _key);

	void setOption(String _key, boolean _value);
}
