/*
 * Checks the global permission condition, the validator and their factories in a sample workflow
 * loaded from XML. createIssue, which other tests also call, gives the admin permission to user
 * admin, creates bob without it, adds the Open and Closed statuses, assigns the workflow with no
 * project or issue type given, and creates an issue. setUpIssue runs createIssue before each test.
 * The condition hides Close from bob, the validator refuses transitions without the required
 * permission, and the factories turn form input into descriptor args and args back into template
 * values.
 */
package fr.garbelia.myaa.workflow;

import static org.junit.Assert.*;

import com.atlassian.jira.exception.DataAccessException;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.permission.GlobalPermissionKey;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.workflow.IssueWorkflowManager;
import com.atlassian.jira.workflow.WorkflowManager;
import com.opensymphony.workflow.InvalidInputException;
import com.opensymphony.workflow.config.Configuration;
import com.opensymphony.workflow.loader.ConditionDescriptor;
import com.opensymphony.workflow.loader.ValidatorDescriptor;
import com.opensymphony.workflow.loader.WorkflowLoader;

import fr.garbelia.myaa.PluginTestCase;
import fr.garbelia.myaa.workflow.condition.GlobalPermissionCondition;
import fr.garbelia.myaa.workflow.factory.WorkflowGlobalPermissionConditionFactoryImpl;
import fr.garbelia.myaa.workflow.factory.WorkflowGlobalPermissionValidatorPluginFactory;
import fr.garbelia.myaa.workflow.validator.GlobalPermissionValidator;

import java.util.Collections;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;

import standin.MemoryConstantsManager;
import standin.MemoryGlobalPermissionManager;
import standin.MemoryIssue;
import standin.MemoryIssueManager;
import standin.MemoryIssueType;
import standin.MemoryPluginAccessor;
import standin.MemoryProjectManager;
import standin.MemoryStatus;
import standin.MemoryUserManager;
import standin.MemoryWorkflowManager;

public class GlobalPermissionWorkflowTest extends PluginTestCase
{

	private MutableIssue issue;

	private ApplicationUser admin;

	private ApplicationUser bob;

	/** An issue in the host's sample workflow ("Close": condition and validator on the "admin" permission, "Resolve": validator); users admin (holder) and bob. */
	public static MutableIssue createIssue() throws Exception
	{
		MemoryUserManager users = host.get(MemoryUserManager.class);
		// Only admin holds this permission; bob is created without any.
		host.get(MemoryGlobalPermissionManager.class).grantPermission(GlobalPermissionKey.ADMINISTER, users.createUser("admin", "Admin", null));
		users.createUser("bob", "Bob", null);
		host.get(MemoryConstantsManager.class).addStatus(new MemoryStatus("1", "Open", null));
		// Closed is the status that action 11 reaches in the validator test.
		host.get(MemoryConstantsManager.class).addStatus(new MemoryStatus("6", "Closed", null));
		// The loaded workflow is saved as "Permissions", the name the next line assigns.
		host.get(Configuration.class).saveWorkflow("Permissions", WorkflowLoader.load(GlobalPermissionWorkflowTest.class.getResource("/standin/globalpermission-workflow.xml")), true);
		host.get(MemoryWorkflowManager.class).assignWorkflow(null, null, "Permissions");
		MemoryIssue created = new MemoryIssue();
		created.setProjectObject(host.get(MemoryProjectManager.class).createProject("DEMO", "Demo", null));
		created.setIssueType(new MemoryIssueType("3", "Task", null));
		// The tests use the issue the manager returns.
		return host.get(MemoryIssueManager.class).createIssue(created);
	}

	@Before
	public void setUpIssue() throws Exception
	{
		issue = createIssue();
		admin = host.get(MemoryUserManager.class).getUserByKey("admin");
		bob = host.get(MemoryUserManager.class).getUserByKey("bob");
	}

	@Test
	public void conditionOffersTheTransitionToHoldersOfThePermission()
	{
		host.login(bob);
		// Without the permission only Resolve is offered; admin also gets Close, the action
		// guarded by the condition.
		assertEquals("[Resolve]", host.get(IssueWorkflowManager.class).getAvailableActions(issue).toString());
		host.login(admin);
		assertEquals("[Close, Resolve]", host.get(IssueWorkflowManager.class).getAvailableActions(issue).toString());
		// An unknown permission key is not passed over: the condition throws DataAccessException.
		assertThrows(DataAccessException.class, () -> new GlobalPermissionCondition().passesCondition(new HashMap(), Collections.singletonMap("permissionKey", "nope"), null));
	}

	@Test
	public void validatorRefusesTheTransitionWithoutThePermission() throws Exception
	{
		InvalidInputException refused = assertThrows(InvalidInputException.class, () -> host.transition(issue, 12, bob));
		// Resolve's validator refuses bob with a general error rather than a field error.
		assertEquals(Collections.singletonList("You don't have the correct permissions - user (bob) not found"), refused.getGenericErrors());

		// makeDescriptor builds a class-type descriptor naming GlobalPermissionValidator. With
		// sysadmin required, even admin, who holds only the admin permission, is refused.
		ValidatorDescriptor made = GlobalPermissionValidator.makeDescriptor("sysadmin");
		assertEquals("class", made.getType());
		assertEquals(GlobalPermissionValidator.class.getName(), made.getArgs().get("class.name"));
		host.get(WorkflowManager.class).getWorkflow(issue).getDescriptor().getAction(12).getValidators().set(0, made);
		assertThrows(InvalidInputException.class, () -> host.transition(issue, 12, admin));

		// Close (11) succeeds for admin, and the stored issue then has the Closed status.
		host.transition(issue, 11, admin);
		assertEquals("Closed", host.get(MemoryIssueManager.class).getIssueObject(issue.getKey()).getStatus().getName());
	}

	@Test
	public void factoriesGiveTheParamsOfTheirTemplates()
	{
		String key = "fr.garbelia.myaa:globalpermission-condition";
		WorkflowGlobalPermissionConditionFactoryImpl factory = (WorkflowGlobalPermissionConditionFactoryImpl) host.get(MemoryPluginAccessor.class).getModuleDescriptor(key).getModule();
		// The form offers admin as an option and does not offer BROWSE_PROJECTS.
		String input = host.renderWorkflowModule(key, "input-parameters", null);
		assertTrue(input, input.contains("<option value=\"admin\">Jira Administrators</option>"));
		assertFalse(input, input.contains("BROWSE_PROJECTS"));

		ConditionDescriptor condition = new ConditionDescriptor();
		// getDescriptorParams turns the form's "permission" array into the single permissionKey
		// arg.
		condition.getArgs().putAll(factory.getDescriptorParams(Collections.singletonMap("permission", new String[] { "admin" })));
		assertEquals(Collections.singletonMap("permissionKey", "admin"), condition.getArgs());
		assertTrue(host.renderWorkflowModule(key, "edit-parameters", condition).contains("<option value=\"admin\" selected>"));
		assertEquals("Only users with the global permission <b>Jira Administrators</b>.", host.renderWorkflowModule(key, "view", condition).trim());

		condition.getArgs().put("permissionKey", "BROWSE_PROJECTS");
		// BROWSE_PROJECTS still resolves to a display name for the view, although the input form
		// does not offer it.
		assertEquals("Browse Projects", factory.getVelocityParams("view", condition).get("permission"));
		// a stored key that no permission has any more
		condition.getArgs().put("permissionKey", "gone");
		// An unknown stored key selects no option and gives a null name, without throwing.
		assertFalse(host.renderWorkflowModule(key, "edit-parameters", condition).contains("selected"));
		assertNull(factory.getVelocityParams("view", condition).get("permission"));
		WorkflowGlobalPermissionValidatorPluginFactory validators = (WorkflowGlobalPermissionValidatorPluginFactory) host.get(MemoryPluginAccessor.class).getModuleDescriptor("fr.garbelia.myaa:globalpermission-validator").getModule();
		// The validator factory reads the key back from a descriptor built by makeDescriptor.
		assertEquals("sysadmin", validators.getVelocityParams("edit-parameters", GlobalPermissionValidator.makeDescriptor("sysadmin")).get("permission"));
	}
}
