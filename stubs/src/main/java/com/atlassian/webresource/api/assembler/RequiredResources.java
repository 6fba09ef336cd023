// Stand-in for Atlassian's RequiredResources: the web resources a page requires.
package com.atlassian.webresource.api.assembler;

public interface RequiredResources {

	/** Requires a web resource module by its complete key (pluginKey:moduleKey); returns this. */
	RequiredResources requireWebResource(String moduleCompleteKey);
}
