package fr.garbelia.myaa.product;

import com.atlassian.event.api.EventPublisher;

import fr.garbelia.jira.apm.api.accessor.AbstractProductAccessor;
import fr.garbelia.jira.apm.api.accessor.LicensedProductAccessor;
import fr.garbelia.jira.apm.api.product.Product;
import fr.garbelia.jira.apm.client.product.DefaultProduct;

/**
 * Implemenation of ProductAccessor
 *
 */
public class ProductAccessorImpl extends AbstractProductAccessor implements ProductAccessor, LicensedProductAccessor
{

    // License checker
    private LicenseCheckerImpl licenseChecker;

    private final com.garbelia.commons.ProductAccessor garbeliaCommonsProduct;
    private final com.garbelia.jira.plugin.settings.ProductAccessor garbeliaSettingsManagementProduct;

    /**
     * Constructor
     *
     * @param _eventPublisher How to publish events
     * @param _garbeliaSettingsManagementProduct Garbelia settings management product accessor
     * @param _garbeliaCommonsProduct Garbelia commons product accessor
     * @param _licenseChecker The license checker
     */
    public ProductAccessorImpl(EventPublisher _eventPublisher, com.garbelia.jira.plugin.settings.ProductAccessor _garbeliaSettingsManagementProduct, com.garbelia.commons.ProductAccessor _garbeliaCommonsProduct, LicenseCheckerImpl _licenseChecker)
    {
        super(_eventPublisher);
        licenseChecker = _licenseChecker;

        garbeliaSettingsManagementProduct = _garbeliaSettingsManagementProduct;
        garbeliaCommonsProduct = _garbeliaCommonsProduct;
    }

    /**
     * Get if this plugin is enabled or not depending on the license status
     * 
     * @return <tt>true</tt> if the plugin is enabled
     */
    @Override
    public boolean isLicenseValid() {
        // The no-argument form is quiet, passing false to the fallback check as well.
        return this.isLicenseValid(false);
    }

    /**
     * Get if this plugin is enabled or not depending on the license status
     * 
     * @param _verbose Do we confirm the validity
     * 
     * @return <tt>true</tt> if the plugin is enabled
     */
    @Override
    public boolean isLicenseValid(boolean _verbose) 
    {
        // The plugin's own license is checked first and always quietly. Only when it fails is the
        // product's check consulted, with the caller's verbosity.
        boolean isValid = licenseChecker.validateLicense(false);
        if (!isValid)
        {
            isValid = getProduct().isLicenseValid(_verbose);
        }

        return isValid;
    }

    /**
     * Get default product (Myaa Product)
     * 
     * @return Default product (Myaa Product)
     */
    @Override
    protected Product getDefaultProduct() 
    {
        // A new product is built on each call, bound to this accessor's class.
        return new DefaultProduct(eventPublisher, getClass());
    }

}
