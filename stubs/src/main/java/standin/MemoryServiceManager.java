// Stand-in host's ServiceManager: the configured services, built from the ServiceConfigStore and kept until refreshed.
package standin;

import com.atlassian.jira.service.JiraService;
import com.atlassian.jira.service.JiraServiceContainer;
import com.atlassian.jira.service.ServiceConfigStore;
import com.atlassian.jira.service.ServiceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryServiceManager implements ServiceManager {

	private final ServiceConfigStore store;
	/** Services by id; null until first read. */
	private Map<Long, JiraServiceContainer> services;

	public MemoryServiceManager(ServiceConfigStore _store) {
		this.store = _store;
	}

	public synchronized Collection<JiraServiceContainer> getServices() {
		return new ArrayList<JiraServiceContainer>(services().values());
	}

	public synchronized JiraServiceContainer addService(String _name, String _serviceClassName, String _cronExpression) throws Exception {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null)
			loader = MemoryServiceManager.class.getClassLoader();
		Class<?> clazz = Class.forName(_serviceClassName, true, loader);
		if (!JiraService.class.isAssignableFrom(clazz))
			throw new IllegalArgumentException(_serviceClassName + " is not a JiraService");
		Map<Long, JiraServiceContainer> current = services();
		JiraServiceContainer container = store.addServiceConfig(_name, clazz.asSubclass(JiraService.class), _cronExpression);
		current.put(container.getId(), container);
		return container;
	}

	/** Saves the new schedule and properties, then rebuilds the service with them. */
	public synchronized void editService(Long _id, String _cronExpression, Map<String, String[]> _params) throws Exception {
		JiraServiceContainer container = existing(_id);
		store.editServiceConfig(container, _cronExpression, _params);
		container.destroy();
		services().put(_id, store.getServiceConfigForId(_id));
	}

	public synchronized void removeService(Long _id) throws Exception {
		JiraServiceContainer container = existing(_id);
		store.removeServiceConfig(_id);
		services().remove(_id);
		container.destroy();
	}

	public synchronized void refreshAll() {
		if (services != null) {
			for (JiraServiceContainer container : services.values())
				container.destroy();
		}
		services = null;
		services();
	}

	/** Runs the configured service of that name once, as Jira's scheduler does when its time comes. */
	public synchronized void runService(String _name) {
		for (JiraServiceContainer container : services().values())
			if (container.getName().equals(_name))
				container.run();
	}

	/** Forgets the services read (the host's data reset). */
	public synchronized void clear() {
		services = null;
	}

	private Map<Long, JiraServiceContainer> services() {
		if (services == null) {
			services = new LinkedHashMap<Long, JiraServiceContainer>();
			for (JiraServiceContainer container : store.getAllServiceConfigs())
				services.put(container.getId(), container);
		}
		return services;
	}

	private JiraServiceContainer existing(Long _id) {
		JiraServiceContainer container = services().get(_id);
		if (container == null)
			container = store.getServiceConfigForId(_id);
		if (container == null)
			throw new IllegalArgumentException("No service configured with id " + _id);
		return container;
	}
}
