package fr.garbelia.myaa.product;

import com.atlassian.event.api.EventListener;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.plugin.PluginController;
import com.atlassian.upm.api.license.PluginLicenseEventRegistry;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.atlassian.upm.api.license.entity.LicenseError;
import com.atlassian.upm.api.license.entity.PluginLicense;
import com.atlassian.upm.api.license.event.PluginLicenseChangeEvent;
import com.atlassian.upm.api.license.event.PluginLicenseCheckEvent;
import com.atlassian.upm.api.license.event.PluginLicenseRemovedEvent;
import com.atlassian.upm.api.util.Option;

import fr.garbelia.jira.apm.api.checker.LicenseChecker;
import fr.garbelia.jira.apm.client.directory.LicenseManagerDirectory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * LicenseCheckerImpl is used to check that the license is valid
 * and start/register listening for {@link com.atlassian.upm.api.license.event.PluginLicenseChangeEvent},
 * {@link com.atlassian.upm.api.license.event.PluginLicenseCheckEvent} and
 * {@link com.atlassian.upm.api.license.event.PluginLicenseRemovedEvent}
 * 
 */
public class LicenseCheckerImpl implements LicenseChecker 
{

	// Logger
	private static final Logger log = LoggerFactory.getLogger(LicenseChecker.class);

	// How to manage plugin
	private final PluginController pluginController;

	// How to gather plugin license
	private final PluginLicenseManager pluginLicenseManager;

	// Where to register for listening plugin license events
	private final LicenseManagerDirectory licenseManagerDirectory;

	// Plugin key
	private final String pluginKey;

	/**
	 * Constructor
	 *
	 * @param _pluginController The plugin controller
	 * @param _pluginLicenseManager The plugin license manager
	 * @param _pluginLicenseEventRegistry Where to register as listener for plugin license event
	 */
	public LicenseCheckerImpl(PluginController _pluginController, 
			PluginLicenseManager _pluginLicenseManager,
			PluginLicenseEventRegistry _pluginLicenseEventRegistry)
	{
		pluginController = _pluginController;
		pluginLicenseManager = _pluginLicenseManager;
		// pluginKey is set before either registration because the event handlers log it and may
		// run as soon as this instance is registered.
		pluginKey = pluginLicenseManager.getPluginKey();

		// Resolved through OSGi at construction time, not passed in.
		licenseManagerDirectory = (LicenseManagerDirectory) ComponentAccessor.getOSGiComponentInstanceOfType(LicenseManagerDirectory.class);

		_pluginLicenseEventRegistry.register(this);
		licenseManagerDirectory.register(this);
	}

	/**
	 * Method to check license if {@link com.atlassian.upm.api.license.event.PluginLicenseCheckEvent} occurs.
	 *
	 * @param event The actual {@link com.atlassian.upm.api.license.event.PluginLicenseCheckEvent}
	 */
	@EventListener
	public void handleEvent(PluginLicenseCheckEvent event) 
	{
		System.out.println("HANDING CHECK EVENT: " + event);

		checkLicense(event.getLicense());
	}


	/**
	 * Method to check license if {@link com.atlassian.upm.api.license.event.PluginLicenseChangeEvent} occurs.
	 *
	 * @param event The actual {@link com.atlassian.upm.api.license.event.PluginLicenseChangeEvent}
	 */
	@EventListener
	public void handleEvent(PluginLicenseChangeEvent event) 
	{
		System.out.println("HANDING CHANGE EVENT: " + event);

		// A change event always carries a license, so it is wrapped as present.
		checkLicense(Option.some(event.getLicense()));
	}

	/**
	 * Method to check license if {@link com.atlassian.upm.api.license.event.PluginLicenseRemovedEvent} occurs.
	 *
	 * @param event The actual {@link com.atlassian.upm.api.license.event.PluginLicenseRemovedEvent}
	 */
	@EventListener
	public void handleEvent(PluginLicenseRemovedEvent event) 
	{
		System.out.println("HANDING REMOVE EVENT: " + event);

		// A removal is checked as no license, which logs "No license available" and counts as
		// invalid.
		checkLicense(Option.none(PluginLicense.class));
	}

	private final void checkLicense(Option<PluginLicense> maybeLicense)
	{
		checkLicense(maybeLicense, true);
	}

	private final void checkLicense(Option<PluginLicense> maybeLicense, boolean _verbose) 
	{
		// Only logs. With _verbose false nothing happens at all.
		if (!this.isValidLicense(maybeLicense) && _verbose)
		{
			// An invalid license is only reported
			log.info("Disabling plugin '" + pluginKey + "'");
		}
	}

	private final boolean isValidLicense(Option<PluginLicense> maybeLicense) 
	{
		return isValidLicense(maybeLicense, true);
	}

	private final boolean isValidLicense(Option<PluginLicense> maybeLicense, boolean _verbose) 
	{
		// Option is iterable with zero or one element, so this loop runs at most once and the
		// single license decides the result.
		for (PluginLicense license : maybeLicense)
		{
			if (!license.isValid())
			{
				if (_verbose)
				{
					// Prints "null" when the license reports no error.
					log.info("Invalid license for plugin \"" + pluginKey + "\" (" + license.getError().getOrElse((LicenseError) null) + ")");
				}
				return false;
			} 
			else
			{
				if (_verbose)
				{
					log.info("Validated license for plugin '" + pluginKey + "'");
				}
			}
			// We've got one valid license - all's good.
			return true;
		}
		// No licenses
		if (_verbose)
		{
			log.info("No license available for plugin '" + pluginKey + "'");
		}
		// Reached only when no license is present.
		return false;
	}


	/**
	 * Check Plugin License
	 * 
	 * @return <tt>true</tt> if the plugin has a valid license, <tt>false</tt> otherwise
	 */
	@Override
	public boolean validateLicense() 
	{
		return validateLicense(true);
	}

	/**
	 * Check Plugin License
	 * 
	 * @param _verbose Do we log the checks
	 * 
	 * @return <tt>true</tt> if the plugin has a valid license, <tt>false</tt> otherwise
	 */
	@Override
	public boolean validateLicense(boolean _verbose) 
	{
		Option<PluginLicense> license = pluginLicenseManager.getLicense();

		// With _verbose true, the validity messages are logged by this call and again by the next
		// one.
		checkLicense(license, _verbose);

		return isValidLicense(license, _verbose);
	}

	/**
	 * Method to check if a license has been set up
	 * 
	 * @return <tt>true</tt> if the plugin has a license, <tt>false</tt> otherwise
	 */
	@Override
	public boolean isLicenseSetup() 
	{
		Option<PluginLicense> license = pluginLicenseManager.getLicense();

		return license.isDefined();
	}

	/**
	 * Get plugin key
	 * 
	 * @return The plugin key
	 */
	@Override
	public String getPluginKey() 
	{
		return pluginKey;
	}

	/**
	 * Get the plugin license
	 * 
	 * @return The plugin license
	 */
	@Override
	public PluginLicense getPluginLicense() 
	{
		Option<PluginLicense> mayBeLicense = pluginLicenseManager.getLicense();

		PluginLicense pluginLicense = mayBeLicense.get();

		return pluginLicense;
	}

	/**
	 * Get if this is a valid evaluation license
	 * 
	 * @return <tt>true</tt> if the license is valid and an evaluation one
	 */
	@Override
	public final boolean isValidEvaluationLicense() 
	{
		boolean isValidEvaluationLicense = false;
		Option<PluginLicense> license = pluginLicenseManager.getLicense();

		// A missing or invalid license yields false even when it is an evaluation license.
		if (license.isDefined())
		{
			PluginLicense pluginLicense = license.get();
			if (pluginLicense.isValid()) 
			{
				isValidEvaluationLicense = pluginLicense.isEvaluation();
			}
		}

		return isValidEvaluationLicense;
	}

	/**
	 * Get license details
	 * 
	 * @return The license details
	 */
	@Override
	public String getLicenseDetails() 
	{
		Option<PluginLicense> license = pluginLicenseManager.getLicense();
		String licenseDetails;
		if (license.isDefined())
		{
			licenseDetails = license.get().getDescription();
		} 
		else
		{
			// Without a license the plugin key is returned instead of a description.
			licenseDetails = pluginLicenseManager.getPluginKey();
		}
		return licenseDetails;
	}

}
