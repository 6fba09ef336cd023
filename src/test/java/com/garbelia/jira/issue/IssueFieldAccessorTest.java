/*
 * Exercises IssueFieldAccessor on a stored issue P-1 that has a date custom field Due and a field
 * Code of the plugin's regexpfield type. It shows that a date update leaves a date already set
 * when its flag is false, that string updates overwrite, that an unknown field name raises
 * IssueFieldUpdateException, and that fix and affected versions are set from the given lists.
 * Values are read back through the issue manager, so each check sees the stored issue rather than
 * the object in hand.
 */
package com.garbelia.jira.issue;

import static org.junit.Assert.*;

import com.atlassian.jira.issue.IssueFieldUpdateException;
import com.atlassian.jira.issue.MutableIssue;
import com.garbelia.jira.issue.field.IssueFieldAccessor;

import fr.garbelia.myaa.PluginTestCase;

import java.sql.Timestamp;
import java.util.Arrays;

import org.junit.Test;

import standin.JiraHost;
import standin.MemoryCustomFieldManager;
import standin.MemoryIssue;
import standin.MemoryIssueManager;
import standin.MemoryProjectManager;
import standin.MemoryVersion;

public class IssueFieldAccessorTest extends PluginTestCase
{

	@Test
	public void updatesAndReadsFieldsOfTheStoredIssue() throws Exception
	{
		MemoryCustomFieldManager fields = host.get(MemoryCustomFieldManager.class);
		fields.createCustomField("Due", JiraHost.JIRA_TYPES + "datepicker", null);
		fields.createCustomField("Code", "fr.garbelia.myaa:regexpfield", null);
		MemoryIssue issue = new MemoryIssue();
		issue.setProjectObject(host.get(MemoryProjectManager.class).createProject("P", "P", null));
		MemoryIssueManager issues = host.get(MemoryIssueManager.class);
		MutableIssue created = issues.createIssue(issue);

		Timestamp first = new Timestamp(1000);
		// The first update on an empty field returns one entry; the second, with the flag false,
		// returns an empty result and the stored date stays at 1000 ms.
		assertEquals(1, IssueFieldAccessor.updateCustomFieldDate(created, "Due", first, false).size());
		assertTrue(IssueFieldAccessor.updateCustomFieldDate(created, "Due", new Timestamp(2000), false).isEmpty());
		assertEquals(first, IssueFieldAccessor.getCustomFieldDateValue(issues.getIssueObject("P-1"), "Due"));
		IssueFieldAccessor.setIssueNotifiable(created, "Due");
		// After setIssueNotifiable the stored Due date is later than the first value of 1000 ms.
		assertTrue(IssueFieldAccessor.getCustomFieldDateValue(issues.getIssueObject("P-1"), "Due").after(first));

		IssueFieldAccessor.updateCustomField(created, "Code", "A1");
		IssueFieldAccessor.updateCustomField(created, "Code", "B2");
		// The second string update replaces the first, so B2 is read back.
		assertEquals("B2", IssueFieldAccessor.getCustomFieldStringValue(issues.getIssueObject("P-1"), "Code"));
		// Reading a field that holds no date as a date gives null rather than an exception.
		assertNull(IssueFieldAccessor.getCustomFieldDateValue(created, "Code"));
		try
		{
			IssueFieldAccessor.updateCustomField(created, "Nope", "x");
			fail();
		}
		catch (IssueFieldUpdateException e)
		{
			// The message names the unknown field as it was passed in.
			assertEquals("No possible update for Nope. The field is unknown!", e.getMessage());
		}

		MemoryVersion v1 = new MemoryVersion(1L, "1.0");
		IssueFieldAccessor.updateIssueFieldFixForVersion(created, Arrays.asList(v1));
		IssueFieldAccessor.updateIssueFieldAffectedVersion(created, Arrays.asList(v1, new MemoryVersion(2L, "0.9")));
		assertEquals("[1.0]", issues.getIssueObject("P-1").getFixVersions().toString());
		// The affected versions keep the order they were given in, 1.0 then 0.9.
		assertEquals("[1.0, 0.9]", issues.getIssueObject("P-1").getAffectedVersions().toString());
	}
}
