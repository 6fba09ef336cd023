/*
 * Checks that the first searcher the host lists as valid for the regexp field type is this
 * plugin's TextSearcher.
 */
package fr.garbelia.myaa.issue.customfields.searchers;

import static org.junit.Assert.assertTrue;

import fr.garbelia.myaa.PluginTestCase;

import org.junit.Test;

import standin.MemoryCustomFieldManager;

public class TextSearcherTest extends PluginTestCase
{

	@Test
	public void theSearcherIsValidForTheRegExpFieldType()
	{
		MemoryCustomFieldManager fields = host.get(MemoryCustomFieldManager.class);

		assertTrue(fields.getCustomFieldSearchers(fields.getCustomFieldType("fr.garbelia.myaa:regexpfield")).get(0) instanceof TextSearcher);
	}
}
