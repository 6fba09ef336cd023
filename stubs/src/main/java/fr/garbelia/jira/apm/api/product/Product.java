// Stand-in for Garbelia's APM Product: a licensed plugin as seen by its own code.
package fr.garbelia.jira.apm.api.product;

public interface Product
{
	/** @return the key of the plugin of this product */
	String getPluginKey();

	/** @return <tt>true</tt> if the product's licence is valid (checks logged) */
	boolean isLicenseValid();

	/** @return <tt>true</tt> if the product's licence is valid */
	boolean isLicenseValid(boolean _verbose);

	/** @return <tt>true</tt> if the plugin's services must be refreshed when it is enabled */
	boolean isRefreshServicesOnEnable();
}
