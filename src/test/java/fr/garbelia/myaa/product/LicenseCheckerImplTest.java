/*
 * Checks the licence checker with no licence and when it receives licence events. Without a
 * licence each check shown answers false, and the product accessor and the product singleton agree
 * with it. Each event published on the licence event registry reaches one receiver. An expired
 * licence, a check with no licence and a removal each make the checker log that it is disabling
 * the plugin.
 */
package fr.garbelia.myaa.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.atlassian.upm.api.license.entity.LicenseError;
import com.atlassian.upm.api.license.entity.PluginLicense;
import com.atlassian.upm.api.license.event.PluginLicenseChangeEvent;
import com.atlassian.upm.api.license.event.PluginLicenseCheckEvent;
import com.atlassian.upm.api.license.event.PluginLicenseRemovedEvent;
import com.atlassian.upm.api.util.Option;

import fr.garbelia.myaa.PluginTestCase;

import org.junit.Test;

import standin.MemoryPluginLicenseEventRegistry;

public class LicenseCheckerImplTest extends PluginTestCase
{

	@Test
	public void withoutLicenceNothingIsValid()
	{
		LicenseCheckerImpl checker = host.get(LicenseCheckerImpl.class);

		// validateLicense logs the missing licence, which the base class's appender captures into
		// logged.
		assertFalse(checker.validateLicense());
		assertTrue(logged.contains("No license available for plugin 'fr.garbelia.myaa'"));
		assertFalse(checker.isLicenseSetup());
		assertFalse(checker.isValidEvaluationLicense());
		// With no licence the details are just the plugin key.
		assertEquals("fr.garbelia.myaa", checker.getLicenseDetails());
		assertFalse(host.get(ProductAccessorImpl.class).isLicenseValid());
		assertFalse(ProductImpl.getInstance().isLicenseValid());
	}

	@Test
	public void licenceEventsReachTheCheckerAndAnInvalidLicenceIsRefused()
	{
		// A licence that is invalid because it has expired, so the change event carrying it is
		// refused.
		PluginLicense expired = new PluginLicense()
		{
			public boolean isValid()
			{
				return false;
			}

			public Option<LicenseError> getError()
			{
				return Option.some(LicenseError.EXPIRED);
			}

			public boolean isEvaluation()
			{
				return true;
			}

			public String getDescription()
			{
				return "expired evaluation";
			}
		};
		MemoryPluginLicenseEventRegistry registry = host.get(MemoryPluginLicenseEventRegistry.class);

		// publish returns 1 for each event, showing that a single receiver, the checker, got it.
		assertEquals(1, registry.publish(new PluginLicenseChangeEvent("fr.garbelia.myaa", expired)));
		assertTrue(logged.contains("Invalid license for plugin \"fr.garbelia.myaa\" (EXPIRED)"));
		assertEquals(1, registry.publish(new PluginLicenseCheckEvent("fr.garbelia.myaa", Option.<PluginLicense>none())));
		assertEquals(1, registry.publish(new PluginLicenseRemovedEvent("fr.garbelia.myaa")));
		// Each of the three events produces one disabling message.
		assertEquals(3, java.util.Collections.frequency(logged, "Disabling plugin 'fr.garbelia.myaa'"));
	}
}
