/*
 * Checks the regular-expression text field type. A value is accepted only if it matches the
 * pattern stored in its field config, and a missing or unparsable pattern refuses the value. The
 * default value page checks values the same way, and the pattern is shown as an HTML-escaped
 * configuration item. setUpField makes a fresh field, its one config and a saved issue before each
 * test. params builds the form input, and edit runs an edit through the host and returns the
 * field's error or null.
 */
package fr.garbelia.myaa.issue.customfields.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.customfields.view.CustomFieldParamsImpl;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.config.FieldConfig;

import fr.garbelia.myaa.PluginTestCase;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import standin.MemoryCustomFieldManager;
import standin.MemoryFieldConfigSchemeManager;
import standin.MemoryIssue;
import standin.MemoryIssueManager;
import standin.MemoryPageBuilderService;
import standin.MemoryProjectManager;

public class RegExpTextCFTypeTest extends PluginTestCase
{

	private CustomField field;
	private RegExpTextCFType type;
	private FieldConfig config;
	private MutableIssue issue;

	@Before
	public void setUpField()
	{
		field = host.get(MemoryCustomFieldManager.class).createCustomField("Code", "fr.garbelia.myaa:regexpfield", null);
		type = (RegExpTextCFType) field.getCustomFieldType();
		// The scheme has a single config, and that config is the one each test stores its pattern
		// on.
		config = host.get(MemoryFieldConfigSchemeManager.class).createFieldConfigScheme(field, "Default", null).getOneAndOnlyConfig();
		issue = new MemoryIssue();
		issue.setProjectObject(host.get(MemoryProjectManager.class).createProject("DEMO", "Demo", null));
		issue = host.get(MemoryIssueManager.class).createIssue(issue);
	}

	private static CustomFieldParamsImpl params(String _pattern, String _value)
	{
		CustomFieldParamsImpl params = new CustomFieldParamsImpl();
		// The null key carries the value and "Pattern" carries the pattern, the layout
		// setExtendedConfiguration reads here.
		params.put(null, Arrays.asList(_value));
		params.put("Pattern", Arrays.asList(_pattern));
		return params;
	}

	private String edit(String _value)
	{
		// Null when the edit was accepted, otherwise the message for this field.
		return host.editCustomFieldValue(issue, field, _value).getErrors().get(field.getId());
	}

	@Test
	public void aValueMustMatchThePatternOfItsFieldConfig()
	{
		type.setExtendedConfiguration(config, params("[A-Z]+-[0-9]+", null));

		assertEquals(null, edit("ABC-12"));
		assertEquals("The value 'abc' does not match the pattern '[A-Z]+-[0-9]+'.", edit("abc"));
		// The refused "abc" left the value accepted before it in place.
		assertEquals("ABC-12", field.getValue(issue));
		assertTrue(host.renderCustomField(issue, field, "edit").contains("value=\"ABC-12\""));
		assertEquals(Arrays.asList("jira.plugin.minyaa.tools:CheckRegExpField"), host.get(MemoryPageBuilderService.class).getRequiredWebResources());
	}

	@Test
	public void aMissingOrInvalidPatternRefusesTheValue()
	{
		String invalid = "The regular expression pattern of this field is missing or invalid.";
		// No pattern has been set yet in this test, so the config has none.
		assertEquals(invalid, edit("ABC"));
		// An unclosed bracket does not compile, and it gives the same message as a missing
		// pattern.
		type.setExtendedConfiguration(config, params("[A-Z", null));
		assertEquals(invalid, edit("ABC"));
	}

	@Test
	public void theDefaultValuePageTakesThePatternFromTheParams() throws Exception
	{
		type.setExtendedConfiguration(config, params("[A-Z]{3}-[0-9]+", null));

		assertFalse(host.editCustomFieldDefault(field, config, "ABC-1").hasAnyErrors());
		assertEquals("ABC-1", type.getDefaultValue(config));
		assertEquals("The value 'abc' does not match the pattern '[A-Z]{3}-[0-9]+'.", host.editCustomFieldDefault(field, config, "abc").getErrors().get(field.getId()));
		// The refused "abc" leaves the default at the value saved before it.
		assertEquals("ABC-1", type.getDefaultValue(config));
	}

	@Test
	public void thePatternIsAConfigItemShowingIt()
	{
		type.setExtendedConfiguration(config, params("<[a-z]+>", null));

		assertEquals("<[a-z]+>", type.getExtendedConfiguration(config));
		// The view escapes the pattern, so angle brackets come out as entities.
		assertEquals("&lt;[a-z]+&gt;", type.getConfigurationItemTypes().get(0).getViewHtml(config, null));
	}
}
