// Stand-in for Atlassian's WebResourceAssembler: collects what the current page needs.
package com.atlassian.webresource.api.assembler;

public interface WebResourceAssembler {

	/** @return the resources required so far, where more can be required */
	RequiredResources resources();
}
