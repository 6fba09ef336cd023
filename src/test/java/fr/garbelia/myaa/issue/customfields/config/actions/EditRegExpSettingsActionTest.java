/*
 * Drives the EditRegExpSettings web action through the host with request parameters and checks
 * both of its outcomes. With Save it stores the pattern for the chosen field config and redirects
 * to the field's configuration page. Without Save it renders the input view and stores nothing.
 * The helper run creates the field, two configs and a stored pattern before each call.
 */
package fr.garbelia.myaa.issue.customfields.config.actions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.atlassian.jira.issue.fields.CustomField;

import fr.garbelia.myaa.PluginTestCase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import standin.MemoryCustomFieldManager;
import standin.MemoryFieldConfigSchemeManager;
import standin.MemoryGenericConfigManager;

public class EditRegExpSettingsActionTest extends PluginTestCase
{

	// Runs the action for the first of two field configs whose stored pattern is [A-Z]+
	private String[] run(String... _params) throws Exception
	{
		CustomField field = host.get(MemoryCustomFieldManager.class).createCustomField("Code", "fr.garbelia.myaa:regexpfield", null);
		// Two schemes give two configs. The action is sent 10000, and the save test expects the
		// other config, 10001, to stay without a pattern.
		host.get(MemoryFieldConfigSchemeManager.class).createFieldConfigScheme(field, "Default", null);
		host.get(MemoryFieldConfigSchemeManager.class).createFieldConfigScheme(field, "Other", null);
		host.get(MemoryGenericConfigManager.class).update("Pattern", "10000", "[A-Z]+");
		Map<String, String[]> params = new HashMap<String, String[]>();
		params.put("fieldConfigId", new String[] { "10000" });
		// Extra parameters come as name, value pairs, so their count must be even or the read of
		// _params[i + 1] goes past the array.
		for (int i = 0; i < _params.length; i += 2)
		{
			params.put(_params[i], new String[] { _params[i + 1] });
		}
		// Returns the result name followed by the rendered page or redirect target: "input" with
		// HTML, or "none" with a URL.
		return host.runAction("EditRegExpSettings", params);
	}

	@Test
	public void saveStoresThePatternOfThatConfigAndRedirectsToItsField() throws Exception
	{
		assertArrayEquals(new String[] { "none", "/secure/admin/ConfigureCustomField!default.jspa?customFieldId=10000" },
				run("regExpPattern", "[0-9]+", "Save", "Save"));
		assertEquals("[0-9]+", host.get(MemoryGenericConfigManager.class).retrieve("Pattern", "10000"));
		assertNull(host.get(MemoryGenericConfigManager.class).retrieve("Pattern", "10001"));
	}

	@Test
	public void withoutSaveTheInputViewShowsThePattern() throws Exception
	{
		String[] answer = run();
		assertEquals("input", answer[0]);
		assertTrue(answer[1].contains("name=\"fieldConfigId\" value=\"10000\""));
		assertTrue(answer[1].contains("name=\"regExpPattern\" value=\"[A-Z]+\""));
		assertTrue(answer[1].contains("name=\"Save\" value=\"Save\""));

		// A pattern submitted without Save is shown back in the form, but the stored [A-Z]+ is
		// left unchanged.
		assertTrue(run("regExpPattern", "[0-9]+")[1].contains("value=\"[0-9]+\""));
		assertEquals("[A-Z]+", host.get(MemoryGenericConfigManager.class).retrieve("Pattern", "10000"));
	}
}
