/*
 * Drives the library's workflow parts on a sample issue, DEMO-1, that starts in Open and is
 * recreated before each test with admin logged in. Helpers hand back the live workflow descriptor,
 * so a test edits meta attributes, screens or condition arguments in place and then sees the
 * effect through the auto-transition manager and service, the workflow controller, the XML
 * condition builder, the mail workflow manager, the transition utility, the date-reached condition
 * and factory, and an upgrade task. Nested classes act as another plugin's subclasses and as two
 * simple web conditions. Results are read back from the issue manager rather than from the issue
 * object.
 */
package com.garbelia.jira.workflow;

import static com.garbelia.jira.common.workflow.bc.WorkflowController.*;
import static org.junit.Assert.*;

import com.atlassian.configurable.ObjectConfiguration;
import com.atlassian.configurable.XMLObjectConfigurationFactory;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.FieldManager;
import com.atlassian.jira.issue.operation.IssueOperations;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.jql.builder.JqlQueryBuilder;
import com.atlassian.jira.plugin.workflow.WorkflowFunctionModuleDescriptor;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.workflow.IssueWorkflowManager;
import com.atlassian.jira.workflow.JiraWorkflow;
import com.atlassian.jira.workflow.WorkflowManager;
import com.atlassian.plugin.PluginAccessor;
import com.atlassian.plugin.PluginParseException;
import com.atlassian.plugin.web.Condition;
import com.garbelia.jira.common.workflow.WorkflowTransitionUtilAddOnImpl;
import com.garbelia.jira.common.workflow.autotransition.AbstractAutoTransitionManager;
import com.garbelia.jira.common.workflow.autotransition.AutoTransitionManager;
import com.garbelia.jira.common.workflow.autotransition.service.AbstractAutoTransitionService;
import com.garbelia.jira.common.workflow.bc.DefaultWorkflowController;
import com.garbelia.jira.common.workflow.condition.MakeConditionHelper;
import com.garbelia.jira.component.ComponentProvider;
import com.garbelia.jira.upgrade.AbstractWorkflowUpgradeTask;
import com.garbelia.jira.workflow.condition.AbstractAutoActionOnlyCondition;
import com.garbelia.jira.workflow.condition.AbstractDateReachedCondition;
import com.garbelia.jira.workflow.factory.AbstractWorkflowReachedDateConditionPluginFactory;
import com.garbelia.jira.workflow.function.ATransitionFunction;
import com.garbelia.jira.workflow.manager.AbstractTransitionCaller;
import com.garbelia.jira.workflow.manager.DefaultMailWorkflowManager;
import com.opensymphony.workflow.loader.ActionDescriptor;
import com.opensymphony.workflow.loader.ConditionDescriptor;
import com.opensymphony.workflow.loader.FunctionDescriptor;
import com.opensymphony.workflow.loader.ValidatorDescriptor;
import com.opensymphony.workflow.loader.WorkflowDescriptor;

import fr.garbelia.myaa.PluginTestCase;
import fr.garbelia.myaa.workflow.GlobalPermissionWorkflowTest;
import fr.garbelia.myaa.workflow.condition.GlobalPermissionCondition;
import fr.garbelia.myaa.workflow.validator.GlobalPermissionValidator;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Before;
import org.junit.Test;

import standin.JiraHost;
import standin.MemoryCommentService;
import standin.MemoryConstantsManager;
import standin.MemoryCustomFieldManager;
import standin.MemoryFieldScreenManager;
import standin.MemoryIssue;
import standin.MemoryIssueManager;
import standin.MemoryJiraWorkflow;
import standin.MemoryPluginAccessor;
import standin.MemoryProjectManager;
import standin.MemorySearchRequestManager;
import standin.MemoryServiceConfigStore;
import standin.MemoryStatus;
import standin.MemoryUserManager;
import standin.MemoryWorkflowManager;

/** The library's workflow parts on the sample workflow: 11 Close (permission condition), 12 Resolve. */
public class WorkflowLibraryTest extends PluginTestCase
{

	/**
	 * Recreated before each test; workflow() and stored() both start from it.
	 */
	private MutableIssue issue;

	// Another plugin's classes on the library
	public static class Service extends AbstractAutoTransitionService
	{
		/**
		 * No XML configuration is needed, since the service is driven by the parameters given to
		 * addServiceConfig in run().
		 */
		public ObjectConfiguration getObjectConfiguration()
		{
			return null;
		}

		/**
		 * Each call builds a new accessor that hands out a new AbstractAutoTransitionManager and
		 * no XML configuration factory.
		 */
		protected AutoTransitionComponentAccessor getAutoTransitionComponentAccessor()
		{
			return new AutoTransitionComponentAccessor()
			{
				public XMLObjectConfigurationFactory getXMLObjectConfigurationFactory()
				{
					return null;
				}

				public AutoTransitionManager getAutoTransitionManager()
				{
					return new AbstractAutoTransitionManager();
				}
			};
		}
	}

	/** Shown when the context has an issue; No: the reverse. */
	public static class Yes implements Condition
	{
		public void init(Map<String, String> _params)
		{
		}

		public boolean shouldDisplay(Map<String, Object> _context)
		{
			// Only the presence of the key matters, so a context whose issue value is null still
			// passes.
			return _context.containsKey("issue");
		}
	}

	public static class No extends Yes
	{
		public boolean shouldDisplay(Map<String, Object> _context)
		{
			return !super.shouldDisplay(_context);
		}
	}

	/**
	 * Adds nothing to its base; it is named by class in meta attributes and condition arguments,
	 * and reached() calls it directly.
	 */
	public static class Due extends AbstractDateReachedCondition
	{
	}

	public static class AutoOnly extends AbstractAutoActionOnlyCondition
	{
	}

	@Before
	public void setUpIssue() throws Exception
	{
		// Each test gets its own issue, and admin stays logged in unless a test calls login.
		issue = GlobalPermissionWorkflowTest.createIssue();
		login("admin");
	}

	private void login(String _user)
	{
		// Looks the user up by key, so the key must already be known to the user manager; admin
		// and bob are used here.
		host.login(host.get(MemoryUserManager.class).getUserByKey(_user));
	}

	private WorkflowDescriptor workflow()
	{
		// Returns the issue's descriptor itself, so changes made through it affect later workflow
		// calls in the same test.
		return host.get(WorkflowManager.class).getWorkflow(issue).getDescriptor();
	}

	/** Meta attributes of an action; given fields make its screen. */
	private Map<String, String> meta(int _action, String... _screen)
	{
		// The map is the action's own, so a caller's put changes the workflow directly.
		Map<String, String> meta = workflow().getAction(_action).getMetaAttributes();
		// Only when fields are given is a screen S made from them and linked through
		// jira.fieldscreen.id; a call with no fields keeps any link already set.
		if (_screen.length > 0)
			meta.put("jira.fieldscreen.id", host.get(MemoryFieldScreenManager.class).createFieldScreen("S", _screen).getId().toString());
		return meta;
	}

	private static Map<String, String> condition(ActionDescriptor _action)
	{
		// Expects the action to have a restriction whose first condition is a ConditionDescriptor,
		// and returns its argument map for editing in place.
		return ((ConditionDescriptor) _action.getRestriction().getConditionsDescriptor().getConditions().get(0)).getArgs();
	}

	private MutableIssue stored()
	{
		// Reads the issue by id from the issue manager, so assertions see what was stored, not the
		// test's own object.
		return host.get(MemoryIssueManager.class).getIssueObject(issue.getId());
	}

	private String statuses()
	{
		// Lists each stored issue's status name in the manager's order, which the assertions below
		// read as creation order.
		return host.get(MemoryIssueManager.class).getIssueObjects().stream().map(_issue -> _issue.getStatus().getName()).collect(Collectors.toList()).toString();
	}

	@Test
	public void autoTransitionPerformsASingleCandidate()
	{
		AbstractAutoTransitionManager manager = new AbstractAutoTransitionManager();
		Map<String, Object> none = new HashMap<>();
		// Action 999 does not exist: with the last argument true the manager reports Invalid
		// Action Id., with it false it reports no error, and in both cases the issue stays Open.
		assertEquals("[Invalid Action Id.]", manager.tryTransition(issue, 999, none, none, true).getErrorMessages().toString());
		assertFalse(manager.tryTransition(issue, 999, none, none, false).hasAnyErrors());
		assertEquals("Open", stored().getStatus().getName());
		// No action is marked allow.auto.transition yet, so nothing is performed.
		assertFalse(manager.performAutoTransition(issue));
		meta(11).put("allow.auto.transition", "true");
		meta(12, "summary").put("allow.auto.transition", "true");
		// Resolve's screen shows summary, and auto.transition.summary gives the value Done for it.
		meta(12).put("auto.transition.summary", "Done");
		// With both Close and Resolve marked there are two candidates, and the manager performs
		// neither.
		assertFalse(manager.performAutoTransition(issue));

		meta(11).clear();
		// Clearing Close's meta leaves Resolve as the single candidate: it runs, sets the summary
		// to Done, ends in Closed and adds a comment naming the action and the issue.
		assertTrue(manager.performAutoTransition(issue));
		assertEquals("Closed Done", stored().getStatus().getName() + " " + stored().getSummary());
		assertTrue(host.get(MemoryCommentService.class).getCommentsForUser(null, issue).get(0).getBody().endsWith("perform Action [Resolve] on Issue [DEMO-1] ..."));
	}

	@Test
	public void serviceTransitionsTheIssuesItFinds()
	{
		// Only Resolve may auto-transition, and it takes an Open issue to Closed.
		meta(12).put("allow.auto.transition", "true");
		MemoryProjectManager projects = host.get(MemoryProjectManager.class);
		Project cat = projects.createProject("CAT", "Cat", projects.createProjectCategory("C"));
		create(cat);
		create(cat);
		// The CATEGORY key selects issues by project category C: both CAT issues close while
		// DEMO-1, listed first, stays Open.
		run("CATEGORY", cat.getProjectCategory().getId());
		assertEquals("[Open, Closed, Closed]", statuses());

		create(cat);
		// A PROJECT run on DEMO-1's project closes only DEMO-1; the third CAT issue, made after
		// the first run, stays Open.
		run("PROJECT", issue.getProjectId());
		assertEquals("[Closed, Closed, Closed, Open]", statuses());

		// A FILTER run takes the id of a saved JQL search for project CAT, which reaches the last
		// Open issue.
		run("FILTER", host.get(MemorySearchRequestManager.class).create(new SearchRequest(JqlQueryBuilder.newBuilder().where().project(cat.getId()).buildQuery())).getId());
		assertEquals("[Closed, Closed, Closed, Closed]", statuses());
	}

	private void create(Project _project)
	{
		MemoryIssue created = new MemoryIssue();
		created.setProjectObject(_project);
		created.setIssueType(issue.getIssueType());
		host.get(MemoryIssueManager.class).createIssue(created);
	}

	private void run(String _key, Long _id)
	{
		// Registers a service of the Service class with the key and id as its only parameter, and
		// runs it straight away rather than on the cron schedule.
		host.get(MemoryServiceConfigStore.class).addServiceConfig("Auto", Service.class.getName(), "0 0 1 * * ?", null, Collections.singletonMap(_key, _id.toString())).run();
	}

	@Test
	public void controllerReadsStepOrEditActionMeta()
	{
		DefaultWorkflowController controller = new DefaultWorkflowController(host.get(WorkflowManager.class));
		Map step = workflow().getStep(1).getMetaAttributes();
		// With no meta on the step, the issue is editable, deletable and workable.
		assertTrue(controller.isEditable(issue) && controller.isDeletable(issue) && controller.isWorkable(issue));
		step.put("jira.issue.editable", "false");
		// These meta values name condition classes rather than true or false; No and Due both
		// evaluate to false here.
		step.put(JIRA_META_ATTRIBUTE_DELETE_ISSUE, No.class.getName());
		step.put(JIRA_META_ATTRIBUTE_WORKABLE_ISSUE, Due.class.getName()); // OSWorkflow condition: false without a field
		// The list is split on the comma and the space dropped, so 1, 3 reads back as [1, 3].
		step.put(JIRA_META_ATTRIBUTE_WORKLOGTYPE_ALLOWED, "1, 3");
		assertFalse(controller.isEditable(issue) || controller.isDeletable(issue) || controller.isWorkable(issue));
		assertEquals("[1, 3]", controller.getAllowedWorklogTypesIds(issue).toString());

		ActionDescriptor edit = new ActionDescriptor();
		// A global action tagged with the edit-issue operation id is the one the controller finds
		// as the edit action.
		edit.getMetaAttributes().put(JIRA_META_ATTRIBUTE_OPERATION_ID, IssueOperations.EDIT_ISSUE_OPERATION.getId().toString());
		edit.getMetaAttributes().put(JIRA_META_ATTRIBUTE_WORKLOGTYPE_REQUIRED, Yes.class.getName());
		workflow().addGlobalAction(edit);
		assertSame(edit, controller.getEditActionDescriptor(issue));
		// Yes returns true only when the context has an issue key, so the context the controller
		// builds for the edit action's meta holds one.
		assertTrue(controller.isWorklogTypeRequired(issue));
		assertTrue(DefaultWorkflowController.isEditOperation(edit) && !DefaultWorkflowController.isEditOperation(workflow().getAction(11)));

		// a status that no step is linked to: the edit action's meta, else the default
		MemoryStatus parked = new MemoryStatus("5", "Parked", null);
		host.get(MemoryConstantsManager.class).addStatus(parked);
		issue.setStatus(parked);
		// With no step for Parked, the worklog rule comes from the edit action's Yes, while
		// editable and the allowed worklog types take the default, true and an empty list.
		assertTrue(controller.isEditable(issue) && controller.isWorklogTypeRequired(issue));
		assertEquals("[]", controller.getAllowedWorklogTypesIds(issue).toString());
	}

	@Test
	public void conditionsOfXmlNestAndOr() throws Exception
	{
		String yes = "<condition class='" + Yes.class.getName() + "'/>";
		// The root holds Yes and an or-group of No and Yes, joined with and; so with an issue key
		// it is true and (false or true), true, and without one Yes alone makes it false.
		Element root = DocumentHelper.parseText("<c>" + yes + "<conditions type='or'><condition class='" + No.class.getName() + "'/>" + yes + "</conditions></c>").getRootElement();
		Condition made = MakeConditionHelper.getInstance().makeConditions(root, MakeConditionHelper.COMPOSITE_TYPE_AND);
		assertTrue(made.shouldDisplay(Collections.singletonMap("issue", null)));
		assertFalse(made.shouldDisplay(Collections.emptyMap()));
		// xor is not a known composite type, so building the same tree now throws
		// PluginParseException.
		root.element("conditions").addAttribute("type", "xor");
		assertThrows(PluginParseException.class, () -> MakeConditionHelper.getInstance().makeConditions(root, MakeConditionHelper.COMPOSITE_TYPE_AND));
	}

	@Test
	public void mailHandlerPerformsTheReservedAction()
	{
		// Resolve becomes the mail handler's reserved transition and gets a field screen view.
		meta(12).put("mailhandler.reserved.transition", "true");
		workflow().getAction(12).setView("fieldscreen");
		DefaultMailWorkflowManager manager = ComponentProvider.loadComponentClass(DefaultMailWorkflowManager.class, Collections.emptyList());
		AbstractTransitionCaller evenWithScreen = new AbstractTransitionCaller()
		{
			public boolean transitionEvenWithScreen()
			{
				return true;
			}
		};
		// The plain call performs nothing, whereas the caller below that accepts screens does once
		// admin is logged in.
		assertFalse(manager.initiateWorkflow(issue));

		login("bob");
		assertFalse(manager.initiateWorkflow(issue, evenWithScreen));
		// The permission failure is collected on the caller's error collection, not thrown.
		assertEquals("[You don't have the correct permissions - user (bob) not found]", evenWithScreen.getErrorCollection().getErrorMessages().toString());

		login("admin");
		// As admin, with a caller that accepts screens, the reserved Resolve runs and the issue
		// ends Closed.
		assertTrue(manager.initiateWorkflow(issue, evenWithScreen));
		assertEquals("Closed", stored().getStatus().getName());
	}

	@Test
	public void transitionKeepsUnchangedValues()
	{
		CustomField when = host.get(MemoryCustomFieldManager.class).createCustomField("When", JiraHost.JIRA_TYPES + "datepicker", null);
		issue.setSummary("Old");
		issue.setCustomFieldValue(when, when.getCustomFieldType().getSingularObjectFromString("2020-01-02"));
		// Close's permission condition is turned into Due reading the system due date, with no
		// maxExceedDelay argument.
		Map<String, String> close = condition(workflow().getAction(11));
		close.put("class.name", Due.class.getName());
		close.put("fieldId", "duedate");
		WorkflowTransitionUtilAddOnImpl util = ComponentProvider.loadComponentClass(WorkflowTransitionUtilAddOnImpl.class, Collections.emptyList());
		util.setIssue(issue);
		// With no due date Due fails and only Resolve is offered; a due date at time zero makes
		// Close available too.
		assertEquals("[12]", util.getAvailableActions().keySet().toString());
		issue.setDueDate(new Timestamp(0));
		assertEquals("[11, 12]", util.getAvailableActions().keySet().toString());

		// Close's screen gets summary, description and When, so the transition takes those fields
		// from the params.
		meta(11, "summary", "description", when.getId());
		util.setAction(11);
		// --unchanged-- keeps the stored values, Old for summary and 2020-01-02 for When, while
		// description takes New.
		util.setParams(map("summary", "--unchanged--", "description", "New", when.getId(), "--unchanged--"));
		// validate runs before progress, and neither may report an error.
		assertFalse(util.validate().hasAnyErrors() || util.progress().hasAnyErrors());
		assertEquals("Old New 2020-01-02 00:00:00.0 Closed", stored().getSummary() + " " + stored().getDescription() + " " + stored().getCustomFieldValue(when) + " " + stored().getStatus().getName());
	}

	private boolean reached(long _dueIn, String _arg, String _field) throws Exception
	{
		// The due date is set _dueIn seconds from now, negative meaning already past, and Due is
		// asked with a 60-second maxExceedDelay about the field that _arg and _field name.
		issue.setDueDate(new Timestamp(System.currentTimeMillis() + _dueIn * 1000));
		return new Due().passesCondition(Collections.singletonMap("issue", issue), map(_arg, _field, "maxExceedDelay", "60"), null);
	}

	private static Map<String, Object> map(String... _keysAndValues)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		// Takes the arguments in pairs, key then value, so it expects an even count.
		for (int i = 0; i < _keysAndValues.length; i += 2)
			map.put(_keysAndValues[i], _keysAndValues[i + 1]);
		return map;
	}

	@Test
	public void dateIsReachedUntilTheMaxExceedDelay() throws Exception
	{
		// Due 10 seconds ago is reached and within the 60-second delay, whether the field is given
		// by id or by name.
		assertTrue(reached(-10, "fieldId", "duedate"));
		assertTrue(reached(-10, "fieldName", "duedate"));
		// Due in an hour is not reached yet, and due 120 seconds ago is past the 60-second delay,
		// so both fail.
		assertFalse(reached(3600, "fieldId", "duedate"));
		assertFalse(reached(-120, "fieldId", "duedate"));
		CustomField when = host.get(MemoryCustomFieldManager.class).createCustomField("When", JiraHost.JIRA_TYPES + "datepicker", null);
		issue.setCustomFieldValue(when, new Timestamp(System.currentTimeMillis() - 9000));
		// customFieldId points the check at When, set 9 seconds in the past, so the due date an
		// hour ahead no longer matters.
		assertTrue(reached(3600, "customFieldId", when.getId()));
		// summary holds no date, so the condition fails.
		assertFalse(reached(-10, "fieldId", "summary"));

		AbstractWorkflowReachedDateConditionPluginFactory factory = new AbstractWorkflowReachedDateConditionPluginFactory(host.get(FieldManager.class), host.get(MemoryCustomFieldManager.class))
		{
		};
		// The offered fields are the date fields keyed by id: created, due date and updated, plus
		// When as customfield_10000; the TreeMap only sorts them for a stable string.
		assertEquals("{created=Created, customfield_10000=When, duedate=Due Date, updated=Updated}",
				new TreeMap<>((Map) factory.getVelocityParams("input-parameters", null).get("fields")).toString());
		ConditionDescriptor condition = new ConditionDescriptor();
		condition.getArgs().putAll(factory.getDescriptorParams(map("fieldId", "duedate", "maxExceedDelay", "60", "other", "x")));
		// Only fieldId and maxExceedDelay are kept; the other key is dropped.
		assertEquals("{maxExceedDelay=60, fieldId=duedate}", condition.getArgs().toString());
		Map<String, Object> view = factory.getVelocityParams("view", condition);
		// The view turns the stored field id back into its display name, Due Date, and shows the
		// delay.
		assertEquals("Due Date 60", view.get("fieldName") + " " + view.get("maxExceedDelay"));
	}

	@Test
	public void autoActionOnlyConditionFollowsTheCurrentStep()
	{
		// With AutoOnly as Close's condition, Close is hidden until the current step allows global
		// auto transition.
		condition(workflow().getAction(11)).put("class.name", AutoOnly.class.getName());
		assertEquals("[Resolve]", host.get(IssueWorkflowManager.class).getAvailableActions(issue).toString());
		workflow().getStep(1).getMetaAttributes().put("allow.global.auto.transition", "true");
		assertEquals("[Close, Resolve]", host.get(IssueWorkflowManager.class).getAvailableActions(issue).toString());
	}

	@Test
	public void upgradeMigratesAndSavesWorkflows() throws Exception
	{
		// A second workflow named jira is registered on the same descriptor, so the upgrade task
		// meets it as well as the issue's own.
		host.get(MemoryWorkflowManager.class).addWorkflow(new MemoryJiraWorkflow("jira", workflow(), true));
		ActionDescriptor close = workflow().getAction(11);
		Map step = workflow().getStep(1).getMetaAttributes();
		step.put("old.meta", "y");
		meta(11).put("old.meta", "x");
		// Close's post-functions get two more: gone.Function, to be removed, and old.Function, to
		// be remapped.
		List functions = close.getUnconditionalResult().getPostFunctions();
		for (String name : new String[] { "gone.Function", "old.Function" })
		{
			FunctionDescriptor function = new FunctionDescriptor();
			function.getArgs().put("class.name", name);
			functions.add(function);
		}
		// ATransitionFunction is published under module key other:fn while the upgrade runs, and
		// the descriptor is removed again afterwards.
		host.get(MemoryPluginAccessor.class).addModuleDescriptor(new WorkflowFunctionModuleDescriptor("other", "fn", null, null, ATransitionFunction.class));
		List<String> saved = new ArrayList<String>();
		new AbstractWorkflowUpgradeTask(host.get(WorkflowManager.class), host.get(PluginAccessor.class))
		{
			protected void init()
			{
				// Each mapping goes from an old class name or meta key to a new one; the new
				// condition and validator names are plain strings.
				getConditionsMappings().put(GlobalPermissionCondition.class.getName(), "new.Condition");
				getValidatorsMappings().put(GlobalPermissionValidator.class.getName(), "new.Validator");
				getFunctionsMappings().put("old.Function", ATransitionFunction.class.getName());
				getFunctionsToRemove().add("gone.Function");
				getMetatAttributeMappings().put("old.meta", "new.meta");
			}

			protected void saveWorkflow(JiraWorkflow _workflow)
			{
				saved.add(_workflow.getName());
				super.saveWorkflow(_workflow);
			}

			public int getBuildNumber()
			{
				return 1;
			}

			public String getShortDescription()
			{
				return null;
			}

			public String getPluginKey()
			{
				return null;
			}
		}.doUpgrade();
		host.get(MemoryPluginAccessor.class).removeModuleDescriptors("other");

		// Only the workflow named Permissions is saved, not the one added as jira.
		assertEquals("[Permissions]", saved.toString());
		// The condition and validator get their new class names, both the action's and the step's
		// old.meta values move to new.meta, and old.meta is gone from the action.
		assertEquals("new.Condition new.Validator x y null", condition(close).get("class.name") + " " + ((ValidatorDescriptor) close.getValidators().get(0)).getArgs().get("class.name")
				+ " " + meta(11).get("new.meta") + " " + step.get("new.meta") + " " + meta(11).get("old.meta"));
		// gone.Function was removed, and old.Function now carries the other plugin's module key
		// and ATransitionFunction's class name.
		assertEquals(1, functions.size());
		Map args = ((FunctionDescriptor) functions.get(0)).getArgs();
		assertEquals("other:fn " + ATransitionFunction.class.getName(), args.get("full.module.key") + " " + args.get("class.name"));
	}
}
