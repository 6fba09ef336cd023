// Stand-in for Garbelia's APM AbstractProduct: a plugin's product, whose licence state is only what its plugin's checker says.
package fr.garbelia.jira.apm.client.product;

import com.atlassian.event.api.EventPublisher;
import com.atlassian.jira.component.ComponentAccessor;

import fr.garbelia.jira.apm.api.checker.LicenseChecker;
import fr.garbelia.jira.apm.api.product.Product;
import fr.garbelia.jira.apm.client.directory.LicenseManagerDirectory;

/**
 * Base of a plugin's product. The plugin is the one the product class was loaded from;
 * its key and licence checker are found in the {@link LicenseManagerDirectory}.
 */
public abstract class AbstractProduct implements Product
{
	// Class whose plugin this product stands for
	private final Class<?> productClass;

	/** A plugin's own product: registers itself in the licence directory. */
	protected AbstractProduct(EventPublisher _eventPublisher)
	{
		productClass = getClass();

		LicenseManagerDirectory directory = getDirectory();
		if (directory != null)
		{
			directory.registerProduct(this);
		}
	}

	/** A product for the plugin of the given class (not registered). */
	protected AbstractProduct(EventPublisher _eventPublisher, Class<?> _class)
	{
		productClass = _class;
	}

	private static LicenseManagerDirectory getDirectory()
	{
		return (LicenseManagerDirectory) ComponentAccessor.getOSGiComponentInstanceOfType(LicenseManagerDirectory.class);
	}

	private LicenseChecker getLicenseChecker()
	{
		LicenseManagerDirectory directory = getDirectory();
		return directory == null ? null : directory.getLicenseChecker(productClass.getClassLoader());
	}

	public String getPluginKey()
	{
		LicenseManagerDirectory directory = getDirectory();
		return directory == null ? null : directory.getPluginKey(productClass.getClassLoader());
	}

	public boolean isLicenseValid()
	{
		return isLicenseValid(true);
	}

	/** @return what the plugin's licence checker says; <tt>false</tt> when it has none */
	public boolean isLicenseValid(boolean _verbose)
	{
		LicenseChecker checker = getLicenseChecker();
		return checker != null && checker.validateLicense(_verbose);
	}

	public boolean isRefreshServicesOnEnable()
	{
		return false;
	}
}
