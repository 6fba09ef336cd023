/*
 * Checks what loading the plugin from its descriptor gives the shared host: its components, the
 * regexp field type and text searcher, the global permission condition and validator modules, and
 * the EditRegExpSettings web action. The second test checks that enabling the plugin runs the
 * upgrade tasks in build number order and that enabling it again runs none of them.
 */
package fr.garbelia.myaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.plugin.workflow.WorkflowConditionModuleDescriptor;
import com.atlassian.jira.plugin.workflow.WorkflowValidatorModuleDescriptor;
import com.atlassian.jira.security.JiraAuthenticationContext;

import fr.garbelia.myaa.issue.customfields.impl.RegExpTextCFType;
import fr.garbelia.myaa.issue.customfields.searchers.TextSearcher;
import fr.garbelia.myaa.product.ProductAccessor;
import fr.garbelia.myaa.service.export.ExportServiceProxy;
import fr.garbelia.myaa.workflow.condition.GlobalPermissionCondition;
import fr.garbelia.myaa.workflow.factory.WorkflowGlobalPermissionConditionFactoryImpl;
import fr.garbelia.myaa.workflow.validator.GlobalPermissionValidator;

import java.util.List;

import org.junit.Test;

import standin.MemoryCustomFieldManager;
import standin.MemoryPluginAccessor;

public class PluginLoadTest extends PluginTestCase
{

	@Test
	public void loadingBuildsComponentsAndModules()
	{
		assertEquals("fr.garbelia.myaa", host.getPluginKey());
		// Counts every component the descriptor declares, so adding or removing one changes this
		// number.
		assertEquals(7, host.getPluginComponents().size());
		assertNotNull(host.get(ProductAccessor.class).getProduct());
		assertNotNull(host.get(ExportServiceProxy.class));

		MemoryCustomFieldManager customFieldManager = host.get(MemoryCustomFieldManager.class);
		CustomFieldType type = customFieldManager.getCustomFieldType("fr.garbelia.myaa:regexpfield");
		assertTrue(type instanceof RegExpTextCFType);
		assertTrue(customFieldManager.getCustomFieldSearcher("fr.garbelia.myaa:textsearcher") instanceof TextSearcher);

		MemoryPluginAccessor pluginAccessor = host.get(MemoryPluginAccessor.class);
		WorkflowConditionModuleDescriptor condition = (WorkflowConditionModuleDescriptor) pluginAccessor.getModuleDescriptor("fr.garbelia.myaa:globalpermission-condition");
		// The module of the condition descriptor is its factory; the class the workflow runs is
		// given separately as the implementation class.
		assertTrue(condition.getModule() instanceof WorkflowGlobalPermissionConditionFactoryImpl);
		assertEquals(GlobalPermissionCondition.class, condition.getImplementationClass());
		WorkflowValidatorModuleDescriptor validator = (WorkflowValidatorModuleDescriptor) pluginAccessor.getModuleDescriptor("fr.garbelia.myaa:globalpermission-validator");
		assertEquals(GlobalPermissionValidator.class, validator.getImplementationClass());
		assertTrue(host.getActions().containsKey("EditRegExpSettings"));
	}

	@Test
	public void enablingRunsTheUpgradeTasksInBuildNumberOrderOnce() throws Exception
	{
		// enablePlugin returns one line per upgrade task it ran, in the order they ran.
		List<String> upgrades = host.enablePlugin();

		assertEquals(3, upgrades.size());
		assertTrue(upgrades.get(0).startsWith("fr.garbelia.myaa upgrade 1 "));
		assertTrue(upgrades.get(1).startsWith("fr.garbelia.myaa upgrade 2 "));
		assertTrue(upgrades.get(2).startsWith("fr.garbelia.myaa upgrade 3 "));
		// A second enabling returns an empty list, so no task runs twice.
		assertTrue(host.enablePlugin().isEmpty());
	}
}
