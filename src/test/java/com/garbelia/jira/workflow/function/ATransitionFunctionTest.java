/*
 * Checks that a validator built on ATransitionValidator can read the issue, its stored copy, the
 * running action and the latest field value once ATransitionFunction.makeDescriptor puts it on a
 * workflow transition, and that the errors it sets make the transition throw. CodeValidator
 * records what it read into the static list seen, and the test reads that list back after each
 * refused transition. Each validation replaces the list. Field errors are checked three ways: with
 * the field on no screen of the action, with a screen holding it, and on issue creation, where the
 * screen comes from the issue's screen scheme.
 */
package com.garbelia.jira.workflow.function;

import static org.junit.Assert.*;

import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.issue.operation.IssueOperations;
import com.atlassian.jira.workflow.WorkflowException;
import com.atlassian.jira.workflow.WorkflowManager;
import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.workflow.InvalidInputException;
import com.opensymphony.workflow.loader.ActionDescriptor;

import fr.garbelia.myaa.PluginTestCase;
import fr.garbelia.myaa.workflow.GlobalPermissionWorkflowTest;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import standin.MemoryCustomFieldManager;
import standin.MemoryFieldScreenManager;
import standin.MemoryIssue;
import standin.MemoryIssueManager;
import standin.MemoryIssueTypeScreenSchemeManager;
import standin.MemoryUserManager;

public class ATransitionFunctionTest extends PluginTestCase
{

	/**
	 * Set by CodeValidator on each run: the issue, the stored Code value or null, the action name,
	 * then the latest Code value.
	 */
	static List<Object> seen;

	/** A validator of another plugin: reads the transition, sets an error on the "Code" field and a general one. */
	public static class CodeValidator extends ATransitionValidator
	{
		/**
		 * The list is filled before the errors are set, so seen is complete even though the
		 * transition then fails.
		 */
		public void doValidate(Map transientVars, Map args, PropertySet ps)
		{
			CustomField code = customFieldManager.getCustomFieldObjectByName("Code");
			// The original issue is the one last stored, so here it gives "old" while
			// getLatestValueOfCustomField gives the unsaved "new".
			seen = Arrays.asList(getIssue(), hasOriginalIssue() ? getOriginalIssue().getCustomFieldValue(code) : null, getActionDescriptor(transientVars).getName(), getLatestValueOfCustomField("Code"));
			setErrorOnCustomField("Code", "Bad code");
			// A null field makes this a general error, tied to no field.
			setError((Field) null, "Not now");
		}
	}

	@Test
	public void validatorReadsTheTransitionAndThrowsItsErrors() throws Exception
	{
		MutableIssue issue = GlobalPermissionWorkflowTest.createIssue();
		CustomField code = host.get(MemoryCustomFieldManager.class).createCustomField("Code", "fr.garbelia.myaa:regexpfield", null);
		issue.setCustomFieldValue(code, "old");
		// "old" is saved through the issue manager and "new" is set only on the object, so the
		// stored and the pending values differ.
		host.get(MemoryIssueManager.class).updateIssue(issue);
		issue.setCustomFieldValue(code, "new");
		ActionDescriptor resolve = host.get(WorkflowManager.class).getWorkflow(issue).getDescriptor().getAction(12);
		// Replaces the first validator of action 12, named Resolve, with CodeValidator; later
		// transitions in this test run it.
		resolve.getValidators().set(0, ATransitionFunction.makeDescriptor(CodeValidator.class.getName()));

		InvalidInputException refused = assertThrows(InvalidInputException.class, () -> host.transition(issue, 12, host.get(MemoryUserManager.class).getUserByKey("admin")));
		assertEquals(Arrays.asList(issue, "old", "Resolve", "new"), seen);
		// The field error is keyed by the custom field id.
		assertEquals(Collections.singletonMap(code.getId(), "Bad code"), refused.getErrors());
		// the field is on no screen of the transition: its error is also shown as a general one
		assertEquals(Arrays.asList("Not now", "Bad code"), refused.getGenericErrors());

		// Once the action's screen holds Code, its error is no longer repeated among the general
		// ones, leaving only "Not now".
		resolve.getMetaAttributes().put("jira.fieldscreen.id", host.get(MemoryFieldScreenManager.class).createFieldScreen("Resolve", code.getId()).getId().toString());
		refused = assertThrows(InvalidInputException.class, () -> host.transition(issue, 12, host.get(MemoryUserManager.class).getUserByKey("admin")));
		assertEquals(Collections.singletonList("Not now"), refused.getGenericErrors());

		// on the initial action, the field is on the create screen of the issue's screen scheme
		host.get(WorkflowManager.class).getWorkflow(issue).getDescriptor().getInitialAction(1).getValidators().add(ATransitionFunction.makeDescriptor(CodeValidator.class.getName()));
		// Puts Code on the create screen of the issue's scheme, so on creation its error again
		// stays out of the general errors.
		host.get(MemoryIssueTypeScreenSchemeManager.class).getFieldScreenScheme(issue).setFieldScreen(IssueOperations.CREATE_ISSUE_OPERATION,
				host.get(MemoryFieldScreenManager.class).createFieldScreen("Create", code.getId()));
		MemoryIssue created = new MemoryIssue();
		created.setProjectObject(issue.getProjectObject());
		created.setIssueType(issue.getIssueTypeObject());
		// On creation the validator's InvalidInputException comes wrapped in a WorkflowException,
		// so the cause is unwrapped to read the errors.
		refused = (InvalidInputException) assertThrows(WorkflowException.class, () -> host.get(MemoryIssueManager.class).createIssue(created)).getCause();
		// Index 2 of seen holds the action name; the initial action is named Create.
		assertEquals("Create", seen.get(2));
		assertEquals(Collections.singletonMap(code.getId(), "Bad code"), refused.getErrors());
		assertEquals(Collections.singletonList("Not now"), refused.getGenericErrors());
	}
}
