// Stand-in host's ServiceConfigStore: "ServiceConfig" rows (id, name, clazz, cronExpression, time) of the OfBizDelegator, properties through OFBizPropertyUtils.
package standin;

import com.atlassian.core.ofbiz.util.OFBizPropertyUtils;
import com.atlassian.jira.component.pico.ComponentManager;
import com.atlassian.jira.ofbiz.OfBizDelegator;
import com.atlassian.jira.service.JiraService;
import com.atlassian.jira.service.JiraServiceContainer;
import com.atlassian.jira.service.ServiceConfigStore;
import com.opensymphony.module.propertyset.PropertySet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.ofbiz.core.entity.GenericValue;

public class MemoryServiceConfigStore implements ServiceConfigStore {

	public static final String ENTITY_SERVICE_CONFIG = "ServiceConfig";

	private static final Logger log = Logger.getLogger(MemoryServiceConfigStore.class);

	private final OfBizDelegator delegator;
	/** Classes handed to addServiceConfig, found again by name even outside the context class loader. */
	private final Map<String, Class<? extends JiraService>> knownClasses = new ConcurrentHashMap<String, Class<? extends JiraService>>();

	public MemoryServiceConfigStore(OfBizDelegator _delegator) {
		this.delegator = _delegator;
	}

	public JiraServiceContainer addServiceConfig(String _name, Class<? extends JiraService> _clazz, String _cronExpression) {
		knownClasses.put(_clazz.getName(), _clazz);
		Map<String, Object> fields = new HashMap<String, Object>();
		fields.put("name", _name);
		fields.put("clazz", _clazz.getName());
		fields.put("cronExpression", _cronExpression);
		return build(delegator.createValue(ENTITY_SERVICE_CONFIG, fields));
	}

	/** Configures a service as an older Jira left it: any class name, a cron or only a delay (ms), these properties. */
	public JiraServiceContainer addServiceConfig(String _name, String _className, String _cron, Long _delay, Map<String, String> _props) {
		Map<String, Object> fields = new HashMap<String, Object>();
		fields.put("name", _name);
		fields.put("clazz", _className);
		fields.put("cronExpression", _cron);
		fields.put("time", _delay);
		GenericValue row = delegator.createValue(ENTITY_SERVICE_CONFIG, fields);
		for (Map.Entry<String, String> prop : _props.entrySet())
			OFBizPropertyUtils.getPropertySet(row).setString(prop.getKey(), prop.getValue());
		return build(row);
	}

	public void editServiceConfig(JiraServiceContainer _config, String _cronExpression, Map<String, String[]> _params) {
		GenericValue row = row(_config.getId());
		row.set("cronExpression", _cronExpression);
		delegator.store(row);
		PropertySet props = OFBizPropertyUtils.getPropertySet(row);
		clear(props);
		if (_params != null) {
			for (Map.Entry<String, String[]> param : _params.entrySet()) {
				String[] values = param.getValue();
				if (values == null || values.length == 0)
					continue;
				StringBuilder value = new StringBuilder();
				for (int i = 0; i < values.length; i++)
					value.append(i > 0 ? "," : "").append(values[i]);
				props.setString(param.getKey(), value.toString());
			}
		}
	}

	public void removeServiceConfig(Long _id) {
		GenericValue row = row(_id);
		OFBizPropertyUtils.removePropertySet(row);
		delegator.removeValue(row);
	}

	public JiraServiceContainer getServiceConfigForId(Long _id) {
		GenericValue row = delegator.findById(ENTITY_SERVICE_CONFIG, _id);
		return row == null ? null : build(row);
	}

	public Collection<JiraServiceContainer> getAllServiceConfigs() {
		List<JiraServiceContainer> services = new ArrayList<JiraServiceContainer>();
		for (GenericValue row : delegator.findAll(ENTITY_SERVICE_CONFIG))
			services.add(build(row));
		return services;
	}

	private GenericValue row(Long _id) {
		GenericValue row = delegator.findById(ENTITY_SERVICE_CONFIG, _id);
		if (row == null)
			throw new IllegalArgumentException("No service configured with id " + _id);
		return row;
	}

	private static void clear(PropertySet _props) {
		for (Object key : _props.getKeys().toArray())
			_props.remove((String) key);
	}

	/** Builds the row's service by constructor injection and initialises it with its properties; unusable when that fails. */
	private JiraServiceContainer build(GenericValue _row) {
		String className = _row.getString("clazz");
		String name = _row.getString("name");
		JiraService service = null;
		try {
			Class<? extends JiraService> clazz = serviceClass(className);
			service = ComponentManager.getInstance().loadComponent(clazz, new ArrayList<Object>());
			service.setName(name);
			service.init(OFBizPropertyUtils.getPropertySet(_row));
		} catch (Exception e) {
			log.warn("Service " + name + " (" + className + ") is not usable: " + e);
			service = null;
		} catch (LinkageError e) {
			log.warn("Service " + name + " (" + className + ") is not usable: " + e);
			service = null;
		}
		return new JiraServiceContainerImpl(_row.getLong("id"), name, className, _row.getString("cronExpression"), service);
	}

	private Class<? extends JiraService> serviceClass(String _className) throws ClassNotFoundException {
		Class<? extends JiraService> known = knownClasses.get(_className);
		if (known != null)
			return known;
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null)
			loader = MemoryServiceConfigStore.class.getClassLoader();
		return Class.forName(_className, true, loader).asSubclass(JiraService.class);
	}
}
