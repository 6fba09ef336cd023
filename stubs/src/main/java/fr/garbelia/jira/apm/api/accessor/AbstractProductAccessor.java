// Stand-in for Garbelia's APM AbstractProductAccessor: finds the plugin's product in the licence directory, else a default one.
package fr.garbelia.jira.apm.api.accessor;

import com.atlassian.event.api.EventPublisher;
import com.atlassian.jira.component.ComponentAccessor;

import fr.garbelia.jira.apm.api.product.Product;
import fr.garbelia.jira.apm.client.directory.LicenseManagerDirectory;
import fr.garbelia.jira.apm.client.product.DefaultProduct;

public abstract class AbstractProductAccessor implements LicensedProductAccessor
{
	/** How to publish events */
	protected final EventPublisher eventPublisher;

	protected AbstractProductAccessor(EventPublisher _eventPublisher)
	{
		eventPublisher = _eventPublisher;
	}

	/**
	 * @return the product registered by this accessor's plugin (same class loader), else {@link #getDefaultProduct()}
	 */
	public Product getProduct()
	{
		LicenseManagerDirectory directory = (LicenseManagerDirectory) ComponentAccessor.getOSGiComponentInstanceOfType(LicenseManagerDirectory.class);
		Product product = directory == null ? null : directory.getProduct(getClass().getClassLoader());

		return product != null ? product : getDefaultProduct();
	}

	public boolean isLicenseValid()
	{
		return isLicenseValid(false);
	}

	public boolean isLicenseValid(boolean _verbose)
	{
		return getProduct().isLicenseValid(_verbose);
	}

	/** @return the product used when the plugin registered none */
	protected Product getDefaultProduct()
	{
		return new DefaultProduct(eventPublisher, getClass());
	}
}
