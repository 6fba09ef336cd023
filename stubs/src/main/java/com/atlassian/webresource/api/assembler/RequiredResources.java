// Stand-in for Atlassian's RequiredResources: the web resources a page requires.
package com.atlassian.webresource.api.assembler;

public interface RequiredResources {

	/**
	 * Requires a web resource module by its complete key (pluginKey:moduleKey).
	 *
	 * @return this, for chaining
	 */
	RequiredResources requireWebResource(String moduleCompleteKey);
}
