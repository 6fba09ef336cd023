// Stand-in for Jira's ValuesGenerator: computes the options (key -> label) of a configuration field.
package com.atlassian.configurable;

import java.util.Map;

public interface ValuesGenerator {

	/**
	 * @param params the parameters given with the configuration (e.g. the current user)
	 * @return the options of the field, key to label
	 */
	Map getValues(Map params);
}
