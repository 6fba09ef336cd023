package fr.garbelia.myaa.product;

import fr.garbelia.jira.apm.api.accessor.LicensedProductAccessor;

/**
 * Licensed product accessor for this plugin.
 * 
 */
public interface ProductAccessor extends LicensedProductAccessor
{
	// Marker interface
}
