// Stand-in host's JiraServiceContainer: one ServiceConfig row with its service (null when the class could not be loaded).
package standin;

import com.atlassian.configurable.ObjectConfiguration;
import com.atlassian.configurable.ObjectConfigurationException;
import com.atlassian.jira.service.JiraService;
import com.atlassian.jira.service.JiraServiceContainer;
import com.opensymphony.module.propertyset.PropertySet;

public class JiraServiceContainerImpl implements JiraServiceContainer {

	private final Long id;
	private final String serviceClass;
	private final String cronExpression;
	private final JiraService service;
	private String name;

	/** The service is null when its class is not usable. */
	public JiraServiceContainerImpl(Long _id, String _name, String _serviceClass, String _cronExpression, JiraService _service) {
		this.id = _id;
		this.name = _name;
		this.serviceClass = _serviceClass;
		this.cronExpression = _cronExpression;
		this.service = _service;
	}

	public Long getId() {
		return id;
	}

	public String getServiceClass() {
		return serviceClass;
	}

	public String getCronExpression() {
		return cronExpression;
	}

	/** @return the service itself, or null when not usable */
	public JiraService getService() {
		return service;
	}

	public void init(PropertySet _props) throws ObjectConfigurationException {
		if (service != null)
			service.init(_props);
	}

	/** Runs the service; an unusable one does nothing. */
	public void run() {
		if (service != null)
			service.run();
	}

	public void destroy() {
		if (service != null)
			service.destroy();
	}

	public boolean isUnique() {
		return service != null && service.isUnique();
	}

	public String getName() {
		return name;
	}

	public void setName(String _name) {
		this.name = _name;
		if (service != null)
			service.setName(_name);
	}

	public ObjectConfiguration getObjectConfiguration() throws ObjectConfigurationException {
		if (service == null)
			throw new ObjectConfigurationException("Service class " + serviceClass + " is not usable");
		return service.getObjectConfiguration();
	}

	public boolean hasProperty(String _propertyKey) throws ObjectConfigurationException {
		return service != null && service.hasProperty(_propertyKey);
	}

	public String getProperty(String _propertyKey) throws ObjectConfigurationException {
		return service == null ? null : service.getProperty(_propertyKey);
	}

	public Long getLongProperty(String _propertyKey) throws ObjectConfigurationException {
		return service == null ? null : service.getLongProperty(_propertyKey);
	}

	@Override
	public String toString() {
		return "Service[" + id + ", " + name + ", " + serviceClass + ", " + cronExpression + "]";
	}
}
