/*
 * Checks that enabling the plugin replaces services of the older export class with this plugin's
 * RollOverExportService and keeps their names and properties. A service that already had a cron
 * string keeps it unchanged. A service given a number instead of a cron string ends up with a
 * daily cron whose minute and hour are digits.
 */
package fr.garbelia.myaa.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.atlassian.jira.service.JiraServiceContainer;

import fr.garbelia.myaa.PluginTestCase;
import fr.garbelia.myaa.service.export.RollOverExportService;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import standin.MemoryServiceConfigStore;

public class UpgradeTask_002Test extends PluginTestCase
{

	@Test
	public void enablingReplacesOldRollOverExportServicesKeepingNameParamsAndSchedule() throws Exception
	{
		MemoryServiceConfigStore store = host.get(MemoryServiceConfigStore.class);
		Map<String, String> props = new HashMap<String, String>();
		props.put("DIR_NAME", "/backups");
		props.put("RETENTION_VALUE", "3");
		store.addServiceConfig("Weekly", "com.atlassian.jira.service.export.RollOverExportService", "0 30 2 ? * 1", null, props);
		store.addServiceConfig("Daily", "com.atlassian.jira.service.export.RollOverExportService", null, 86400000L, props);

		host.enablePlugin();

		Map<String, String> crons = new HashMap<String, String>();
		for (JiraServiceContainer service : store.getAllServiceConfigs())
		{
			assertEquals(RollOverExportService.class.getName(), service.getServiceClass());
			assertEquals("/backups", service.getProperty("DIR_NAME"));
			// getLongProperty reads the stored "3" back as a Long.
			assertEquals(Long.valueOf(3), service.getLongProperty("RETENTION_VALUE"));
			crons.put(service.getName(), service.getCronExpression());
		}
		assertEquals(2, crons.size());
		assertEquals("0 30 2 ? * 1", crons.get("Weekly"));
		// Only the form is checked: second 0, some minute and hour, every day.
		assertTrue(crons.get("Daily").matches("0 \\d+ \\d+ \\* \\* \\?"));
	}
}
