package fr.garbelia.myaa;

import com.garbelia.license.directory.LicenseManagerDirectory;
import com.garbelia.products.AbstractProduct;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.jira.component.ComponentAccessor;

import fr.garbelia.logger.Logger;

public class Product extends AbstractProduct {

	private Logger log = Logger.getLogger(AbstractProduct.class);
	private static Product instance;
	
	private LicenseChecker	licenseChecker;
	
	/**
	 * Constructor.
	 * @param _eventPublisher event publisher injected component
	 * @param _licenseManagerDirectory Product License directory component
	 * @param _licenseChecker license checker of the plugin
	 */
	public Product(EventPublisher _eventPublisher,
	               LicenseManagerDirectory _licenseManagerDirectory,
	               LicenseChecker _licenseChecker)
	{
		super(_eventPublisher, _licenseManagerDirectory);
		
		this.licenseChecker = _licenseChecker;
		
		// Services are refreshed when the plugin is enabled
		this.refreshServicesOnEnable = true;
	}
	
	/**
	 * Accessor : GET
	 * 
	 * @return instance of class Product
	 */
	public static Product getInstance()
	{
		// Fetched from OSGi through ProductAccessor on first call and cached for later calls.
		if (Product.instance == null) {
			 ProductAccessor productAccessor = 
					(ProductAccessor) ComponentAccessor.getOSGiComponentInstanceOfType(ProductAccessor.class);
			
			 instance = productAccessor.getProduct();
		}
		return instance;
	}
	
	@Override
	public boolean isLicenseValid(boolean _verbose)
	{
		// Non-verbose check through the plugin's license checker
		boolean isValid = this.licenseChecker.validateLicense(false);

		// If that check fails, fall back to the parent's license check.
		if (!isValid) {
			// Only the fallback check receives the caller's _verbose flag.
			isValid = super.isLicenseValid(_verbose);
		}

		return isValid;
	}
	
}
