/*
 * Checks that enabling the plugin deletes the services configured with the two obsolete classes
 * listed and keeps the Backup service, whose class is this plugin's export service. The remaining
 * config list must hold exactly that one service.
 */
package fr.garbelia.myaa.upgrade;

import static org.junit.Assert.assertEquals;

import com.atlassian.jira.service.JiraServiceContainer;

import fr.garbelia.myaa.PluginTestCase;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import standin.MemoryServiceConfigStore;

public class UpgradeTask_001Test extends PluginTestCase
{

	@Test
	public void enablingRemovesTheObsoleteServicesOnly() throws Exception
	{
		MemoryServiceConfigStore store = host.get(MemoryServiceConfigStore.class);
		Map<String, String> none = new HashMap<String, String>();
		store.addServiceConfig("Checker", "com.atlassian.jira.service.ConsistencyCheckerService", null, 60000L, none);
		store.addServiceConfig("Product checker", "com.minyaa.license.service.ProductConsistencyCheckerService", "0 0 * * * ?", null, none);
		store.addServiceConfig("Backup", "fr.garbelia.myaa.service.export.RollOverExportService", "0 0 1 * * ?", null, none);

		host.enablePlugin();

		Collection<JiraServiceContainer> services = store.getAllServiceConfigs();
		assertEquals(1, services.size());
		assertEquals("Backup", services.iterator().next().getName());
	}
}
