// The example: does Jira's part with the stand-in host (sample data, the plugin loaded from its descriptor and enabled) and uses each module once.
package standin;

import com.atlassian.jira.permission.GlobalPermissionKey;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.plugin.ModuleDescriptor;

import fr.garbelia.jira.apm.api.accessor.LicensedProductAccessor;
import fr.garbelia.jira.apm.api.product.Product;

public final class Example {

	public static void main(String[] _args) throws Exception {
		JiraHost host = JiraHost.boot();
		ApplicationUser admin = host.get(MemoryUserManager.class).createUser("admin", "Administrator", "admin@example.com");
		host.get(MemoryGlobalPermissionManager.class).grantPermission(GlobalPermissionKey.ADMINISTER, admin);
		host.get(MemoryProjectManager.class).createProject("DEMO", "Demo project", null, null);
		host.login(admin);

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
	}
}
