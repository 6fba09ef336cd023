// Stand-in for Atlassian's PageBuilderService: gives the web-resource assembler of the page being built.
package com.atlassian.webresource.api.assembler;

public interface PageBuilderService {

	/** @return the assembler of the current page */
	WebResourceAssembler assembler();
}
