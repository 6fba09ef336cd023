/*
 * Checks that enabling the plugin moves custom fields of the older regexp type key to this
 * plugin's type and text searcher, keeps their stored pattern readable, and leaves fields of other
 * types as they were. The old field's single config is created before the pattern is stored for
 * config 10000, so that pattern belongs to it.
 */
package fr.garbelia.myaa.upgrade;

import static org.junit.Assert.assertEquals;

import fr.garbelia.myaa.PluginTestCase;
import fr.garbelia.myaa.issue.customfields.impl.RegExpTextCFType;

import org.junit.Test;

import standin.MemoryCustomField;
import standin.MemoryCustomFieldManager;
import standin.MemoryFieldConfigSchemeManager;
import standin.MemoryGenericConfigManager;

public class UpgradeTask003Test extends PluginTestCase
{

	@Test
	public void oldRegExpFieldsMoveToThisPluginWithTheirPattern() throws Exception
	{
		String searcher = "com.atlassian.jira.plugin.system.customfieldtypes:textsearcher";
		MemoryCustomFieldManager fields = host.get(MemoryCustomFieldManager.class);
		MemoryCustomField old = fields.createCustomField("Code", "jira.plugin.minyaa.tools:regexpfield", searcher);
		MemoryCustomField text = fields.createCustomField("Text", "com.atlassian.jira.plugin.system.customfieldtypes:textfield", searcher);
		host.get(MemoryFieldConfigSchemeManager.class).createFieldConfigScheme(old, "Default", null);
		host.get(MemoryGenericConfigManager.class).update("Pattern", "10000", "[A-Z]+");

		host.enablePlugin();

		assertEquals("fr.garbelia.myaa:regexpfield", old.getCustomFieldTypeKey());
		assertEquals("fr.garbelia.myaa:textsearcher", old.getCustomFieldSearcherKey());
		// getRelevantConfig(null) gives the field's only config, where the pattern was stored
		// before the upgrade.
		assertEquals("[A-Z]+", ((RegExpTextCFType) old.getCustomFieldType()).getRegExpPattern(old.getRelevantConfig(null)));
		assertEquals("com.atlassian.jira.plugin.system.customfieldtypes:textfield", text.getCustomFieldTypeKey());
		assertEquals(searcher, text.getCustomFieldSearcherKey());
	}
}
