// Stand-in for Garbelia's APM LicensedProductAccessor: how a plugin reaches its product and licence state.
package fr.garbelia.jira.apm.api.accessor;

import fr.garbelia.jira.apm.api.product.Product;

public interface LicensedProductAccessor
{
	/** @return the plugin's product */
	Product getProduct();

	/** @return <tt>true</tt> if the licence is valid */
	boolean isLicenseValid();

	/** @return <tt>true</tt> if the licence is valid */
	boolean isLicenseValid(boolean _verbose);
}
