// Stand-in for Jira's ObjectConfiguration: the fields of a service's configuration form, as read by XMLObjectConfigurationFactory.
package com.atlassian.configurable;

import java.util.Map;

public interface ObjectConfiguration {

	/** @return the property keys, in the order of the XML */
	String[] getFieldKeys();

	/** @return the options (key -> label) of a field: its listed values or those of its ValuesGenerator; empty when none */
	Map getFieldValues(String key);
}
