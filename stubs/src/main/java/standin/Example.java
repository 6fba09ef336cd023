// The example: does Jira's part with the stand-in host (sample data, the plugin loaded from its descriptor and enabled) and uses each module once.
package standin;

import com.atlassian.jira.component.pico.ComponentManager;
import com.atlassian.jira.config.util.JiraHome;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.permission.GlobalPermissionKey;
import com.atlassian.jira.service.JiraServiceContainer;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.workflow.IssueWorkflowManager;
import com.atlassian.jira.workflow.WorkflowManager;
import com.atlassian.plugin.ModuleDescriptor;
import com.opensymphony.workflow.config.Configuration;
import com.opensymphony.workflow.loader.WorkflowLoader;

import fr.garbelia.jira.apm.api.accessor.LicensedProductAccessor;
import fr.garbelia.jira.apm.api.product.Product;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Example {

	/** Services an older Jira and Minyaa left configured: an obsolete checker, the old roll-over export with a delay only. */
	private static void oldServices(JiraHost _host) {
		MemoryServiceConfigStore store = _host.get(MemoryServiceConfigStore.class);
		Map<String, String> props = new HashMap<String, String>();
		store.addServiceConfig("Consistency checker", "com.atlassian.jira.service.ConsistencyCheckerService", null, 3600000L, props);
		props.put("DIR_NAME", _host.get(JiraHome.class).getExportDirectory().getPath());
		props.put("USEZIP", "zip");
		props.put("RETENTION_MODE", "BACKUP");
		props.put("RETENTION_VALUE", "7");
		store.addServiceConfig("Nightly backup", "com.atlassian.jira.service.export.RollOverExportService", null, 86400000L, props);
	}

	/** The services after the upgrades, then the plugin's backup service run once as Jira's scheduler would. */
	private static void rollOverExport(JiraHost _host) throws Exception {
		for (JiraServiceContainer service : _host.get(MemoryServiceManager.class).getServices()) {
			System.out.println("Service after the upgrades: " + service);
			for (String key : service.getObjectConfiguration().getFieldKeys())
				System.out.println("  " + key + " = " + service.getProperty(key));
		}
		System.out.println("Running \"Nightly backup\" once (no licence):");
		_host.get(MemoryServiceManager.class).runService("Nightly backup");
	}

	/** A regexp field: its pattern saved through its settings action, a matching and a non-matching value; the old Minyaa field after upgrade 003. */
	private static void regExpField(JiraHost _host) throws Exception {
		MemoryCustomFieldManager fields = _host.get(MemoryCustomFieldManager.class);
		MemoryCustomField field = fields.createCustomField("Code", _host.getPluginKey() + ":regexpfield", _host.getPluginKey() + ":textsearcher");
		Map<String, String[]> request = new HashMap<String, String[]>();
		request.put("fieldConfigId", new String[] { _host.get(MemoryFieldConfigSchemeManager.class).createFieldConfigScheme(field, "Default", null).getOneAndOnlyConfig().getId().toString() });
		request.put("regExpPattern", new String[] { "[A-Z]{3}-[0-9]+" });
		request.put("Save", new String[] { "Save" });
		System.out.println("EditRegExpSettings, Save: " + String.join(" ", _host.runAction("EditRegExpSettings", request)));
		MemoryIssue issue = new MemoryIssue();
		issue.setProjectObject(_host.get(MemoryProjectManager.class).getProjectObjByKey("DEMO"));
		Issue stored = _host.get(MemoryIssueManager.class).createIssue(issue);
		for (String value : new String[] { "ABC-12", "abc" })
			System.out.println("Code = " + value + ": errors " + _host.editCustomFieldValue(stored, field, value).getErrors() + ", stored " + field.getValue(stored));
		System.out.println("Searchers of the type: " + fields.getCustomFieldSearchers(field.getCustomFieldType()));
		MemoryCustomField old = (MemoryCustomField) fields.getCustomFieldObjectByName("Old code");
		System.out.println("\"Old code\" after upgrade 003: " + old.getCustomFieldTypeKey() + ", " + old.getCustomFieldSearcherKey());
	}

	/** A workflow whose "Close" carries the plugin's global permission condition and validator, "Resolve" the validator: tried by bob, then by admin. */
	private static void globalPermissionWorkflow(JiraHost _host, ApplicationUser _admin) throws Exception {
		_host.get(MemoryConstantsManager.class).addStatus(new MemoryStatus("1", "Open", null));
		_host.get(MemoryConstantsManager.class).addStatus(new MemoryStatus("6", "Closed", null));
		_host.get(Configuration.class).saveWorkflow("Permissions", WorkflowLoader.load(Example.class.getResource("globalpermission-workflow.xml")), true);
		_host.get(MemoryWorkflowManager.class).assignWorkflow(_host.get(MemoryProjectManager.class).getProjectObjByKey("DEMO").getId(), "3", "Permissions");
		Issue stored = newTask(_host);
		for (ApplicationUser user : new ApplicationUser[] { _host.get(MemoryUserManager.class).createUser("bob", "Bob", "bob@example.com"), _admin }) {
			_host.login(user);
			System.out.println(user.getName() + " on " + stored.getKey() + " (" + stored.getStatus().getName() + "), available: "
					+ _host.get(IssueWorkflowManager.class).getAvailableActions(stored));
			for (int action : new int[] { 11, 12 }) {
				try {
					_host.transition(stored, action, user);
					System.out.println("  " + action + " done: " + stored.getStatus().getName());
				} catch (Exception e) {
					System.out.println("  " + action + " refused: " + e);
				}
			}
		}
	}

	private static Issue newTask(JiraHost _host) {
		MemoryIssue issue = new MemoryIssue();
		issue.setProjectObject(_host.get(MemoryProjectManager.class).getProjectObjByKey("DEMO"));
		issue.setIssueType(new MemoryIssueType("3", "Task", null));
		return _host.get(MemoryIssueManager.class).createIssue(issue);
	}

	// Garbelia's workflow library, as another plugin calls it: "Resolve" allowed as auto transition moves a new task
	private static void autoTransition(JiraHost _host) throws Exception {
		Issue issue = newTask(_host);
		_host.get(WorkflowManager.class).getWorkflow(issue).getDescriptor().getAction(12).getMetaAttributes().put("allow.auto.transition", "true");
		Class<?> library = Class.forName("com.garbelia.jira.common.workflow.autotransition.AbstractAutoTransitionManager");
		Object manager = ComponentManager.getInstance().loadComponent(library, Collections.emptyList());
		Object moved = library.getMethod("performAutoTransition", Issue.class).invoke(manager, issue);
		System.out.println("Auto transition of " + issue.getKey() + ": " + moved + ", now " + _host.get(IssueManager.class).getIssueObject(issue.getId()).getStatus().getName());
	}

	public static void main(String[] _args) throws Exception {
		JiraHost host = JiraHost.boot();
		ApplicationUser admin = host.get(MemoryUserManager.class).createUser("admin", "Administrator", "admin@example.com");
		host.get(MemoryGlobalPermissionManager.class).grantPermission(GlobalPermissionKey.ADMINISTER, admin);
		host.get(MemoryProjectManager.class).createProject("DEMO", "Demo project", null);
		host.login(admin);

		oldServices(host);
		host.get(MemoryCustomFieldManager.class).createCustomField("Old code", "jira.plugin.minyaa.tools:regexpfield", "com.atlassian.jira.plugin.system.customfieldtypes:textsearcher");
		host.loadPlugin();
		System.out.println("Plugin loaded: " + host.getPluginKey());
		for (Object component : host.getPluginComponents()) {
			System.out.println("  component " + component.getClass().getName());
		}
		for (ModuleDescriptor<?> module : host.get(MemoryPluginAccessor.class).getModuleDescriptors(_module -> true)) {
			System.out.println("  module " + module.getCompleteKey() + " (" + module.getName() + ")");
		}
		System.out.println("  custom field searcher " + host.getPluginKey() + ":textsearcher: " + host.get(MemoryCustomFieldManager.class).getCustomFieldSearcher(host.getPluginKey() + ":textsearcher"));
		System.out.println("  actions " + host.getActions().keySet());

		System.out.println("Enabling: upgrade tasks run");
		for (String upgrade : host.enablePlugin()) {
			System.out.println("  " + upgrade);
		}

		Product product = host.get(LicensedProductAccessor.class).getProduct();
		System.out.println("Licence of " + product.getPluginKey() + " valid: " + product.isLicenseValid());
		rollOverExport(host);
		regExpField(host);
		globalPermissionWorkflow(host, admin);
		autoTransition(host);
	}
}
