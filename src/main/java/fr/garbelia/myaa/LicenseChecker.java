package fr.garbelia.myaa;

import com.garbelia.license.directory.LicenseManagerDirectory;
import com.atlassian.event.api.EventListener;
import com.atlassian.plugin.PluginController;
import com.atlassian.upm.api.license.PluginLicenseEventRegistry;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.atlassian.upm.api.license.entity.LicenseError;
import com.atlassian.upm.api.license.entity.PluginLicense;
import com.atlassian.upm.api.license.event.PluginLicenseChangeEvent;
import com.atlassian.upm.api.license.event.PluginLicenseCheckEvent;
import com.atlassian.upm.api.license.event.PluginLicenseRemovedEvent;
import com.atlassian.upm.api.util.Option;

import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks if our plugin's license is available and valid.
 * At runtime, if the license manager notices a license change, it notifies us
 * and the license state is checked and logged.
 */
public class LicenseChecker implements com.garbelia.license.LicenseChecker
{
    private static final Logger log = LoggerFactory.getLogger(LicenseChecker.class);

    private final PluginController pluginController;
    private final PluginLicenseManager pluginLicenseManager;
    private final String pluginKey;

    /**
     * Constructor. All Parameters are automatically injected at construction by OSGi
     * We also register this class to two services :
     * - pluginLicenseEventRegistry keeps us informed of license changes (sent to the @EventListener handleEvent annotated methods of this class)
     * - the license manager directory, which keeps track of this checker
     */
    public LicenseChecker(PluginController pluginController, PluginLicenseManager pluginLicenseManager, PluginLicenseEventRegistry pluginLicenseEventRegistry, LicenseManagerDirectory _licenseManagerDirectory)
    {
        this.pluginController = pluginController;
        this.pluginLicenseManager = pluginLicenseManager;
        // Captured once here, so every log line names the same key even if the manager changes
        // later.
        this.pluginKey = pluginLicenseManager.getPluginKey();

        // Both registrations come after all fields are assigned, so an event delivered during
        // registration already sees an initialised checker.
        pluginLicenseEventRegistry.register(this);
        _licenseManagerDirectory.register(this);
    }

    /**
     * Called when the license of the plugin is checked.
     * @param event
     */
    @EventListener
    public void handleEvent(PluginLicenseCheckEvent event)
    {
    	System.out.println("HANDING CHECK EVENT: " + event);
    	
        // A check event may carry no license; the Option is passed on as is and then counts as
        // invalid.
        checkLicense(event.getLicense());
    }

    /**
     * Called when something changes with your license.
     * @param event
     */
    @EventListener
    public void handleEvent(PluginLicenseChangeEvent event)
    {
    	System.out.println("HANDING CHANGE EVENT: " + event);
        // The new license is carried by the event
        checkLicense(Option.some(event.getLicense()));
    }

    /**
     * Called when the license of the plugin is removed.
     * @param event
     */
    @EventListener
    public void handleEvent(PluginLicenseRemovedEvent event)
    {
    	System.out.println("HANDING REMOVE EVENT: " + event);

        // When we removed the license we know it had to have been bad
        checkLicense(Option.<PluginLicense>none(PluginLicense.class));
    }

    private final void checkLicense(Option<PluginLicense> maybeLicense)
    {
    	checkLicense(maybeLicense, true);
    }
    
    private final void checkLicense(Option<PluginLicense> maybeLicense, boolean _verbose)
    {
        // This call always logs verbosely, whatever _verbose says; the flag only governs the
        // message below.
        if (!isValidLicense(maybeLicense) && _verbose)
        {
            // No valid license: only logged, the plugin is not actually disabled
        	log.info("Disabling plugin '" + pluginKey + "'");
        }
    }

    // Overload
    private final boolean isValidLicense(Option<PluginLicense> maybeLicense)
    {
    	return isValidLicense(maybeLicense, true);
    }
    
    private final boolean isValidLicense(Option<PluginLicense> maybeLicense, boolean _verbose)
    {
        // The Option holds zero or one license, so this body runs at most once and always returns.
        for (PluginLicense license : maybeLicense)
        {
            if (!license.isValid())
            {
            	// When the license gives no error, getOrElse yields null and the message prints
            	// "null".
            	if(_verbose) log.info("Invalid license for plugin \"" + pluginKey + "\" (" + license.getError().getOrElse((LicenseError) null) + ")");
                return false;
            }
            if(_verbose) log.info("Validated license for plugin '" + pluginKey + "'");
            return true;
        }
        
        if(_verbose) log.info("No license available for plugin '" + pluginKey + "'");
        return false;
    }

    public boolean validateLicense()
    {
    	return validateLicense(true);
    }
    public boolean validateLicense(boolean _verbose)
    {
    	// Gets a license if there is one
        Option<PluginLicense> license = pluginLicenseManager.getLicense();
        // Checks validity
        checkLicense(license);
        // Configure a flag and return it
        boolean isValid = isValidLicense(license, _verbose);
        
        return isValid;
    }


    public boolean isLicenseSetup()
	{
    	Option<PluginLicense> license = pluginLicenseManager.getLicense();
		// Reports only that a license exists, not that it is valid.
		return license.isDefined();
	}

	@Override
	public String getPluginKey() {
		return this.pluginKey;
	}

	@Override
	public PluginLicense getPluginLicense() {
		
		PluginLicense pluginLicense;
		
		Option<PluginLicense> mayBeLicense = this.pluginLicenseManager.getLicense();
		
		pluginLicense = mayBeLicense.get();
		
		return pluginLicense;
	}
}
