package fr.garbelia.myaa.product;

import com.atlassian.event.api.EventPublisher;
import com.atlassian.jira.component.ComponentAccessor;

import fr.garbelia.jira.apm.api.product.Product;
import fr.garbelia.jira.apm.client.product.AbstractProduct;

import org.apache.log4j.Logger;

/**
 * MyAA product
 *
 */
public class ProductImpl extends AbstractProduct 
{

	private Logger log = Logger.getLogger(ProductImpl.class);

	// Singleton instance
	private static Product instance;

	// What about product license
	private final LicenseCheckerImpl licenseChecker;

	/**
	 * Constructor
	 */
	public ProductImpl(EventPublisher _eventPublisher, LicenseCheckerImpl _licenseChecker) 
	{
		super(_eventPublisher);
		
		licenseChecker = _licenseChecker;
	}

	/**
	 * Get singleton instance
	 * 
	 * @return Singleton Product
	 */
	public static Product getInstance() 
	{
		// Resolved lazily through OSGi on first use and then cached for the life of the class. The
		// cached object is whatever the accessor returns, not necessarily this instance.
		if (instance == null)
		{
			ProductAccessor productAccessor = (ProductAccessor) ComponentAccessor.getOSGiComponentInstanceOfType(ProductAccessor.class);

			instance = productAccessor.getProduct();
		}

		return instance;
	}

	/**
	 * Myaa services must be refreshed on plugin enabling
	 */
	@Override
	public boolean isRefreshServicesOnEnable() 
	{
		// Asks for services to be refreshed each time the plugin is enabled.
		return true;
	}
}
