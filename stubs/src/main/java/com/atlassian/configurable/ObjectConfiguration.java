// Stand-in for Jira's ObjectConfiguration: the fields of a service's configuration form, as read by XMLObjectConfigurationFactory.
package com.atlassian.configurable;

import java.util.Map;

public interface ObjectConfiguration {

	String getId();

	/** @return the property keys, in the order of the XML */
	String[] getFieldKeys();

	String getFieldName(String key);

	String getFieldDescription(String key);

	/** @return the type word of the XML: string, text, long, select, hidden... */
	String getFieldType(String key);

	String getFieldDefault(String key);

	/** @return the options (key -> label) of a field: its listed values or those of its ValuesGenerator; empty when none */
	Map getFieldValues(String key);
}
