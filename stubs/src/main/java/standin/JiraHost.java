// Stand-in for Jira itself: boots the in-memory managers once per JVM, loads a plugin from its atlassian-plugin.xml and enables it.
package standin;

import com.atlassian.core.ofbiz.util.OFBizPropertyUtils;
import com.atlassian.jira.component.pico.ComponentManager;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.ModifiedValue;
import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.issue.customfields.view.CustomFieldParams;
import com.atlassian.jira.issue.customfields.view.CustomFieldParamsImpl;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.atlassian.jira.issue.fields.config.FieldConfigItemType;
import com.atlassian.jira.issue.util.DefaultIssueChangeHolder;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.SimpleErrorCollection;
import com.atlassian.jira.web.action.admin.customfields.EditCustomFieldDefaults;
import com.atlassian.jira.issue.customfields.CustomFieldSearcher;
import com.atlassian.jira.issue.customfields.converters.StringConverterImpl;
import com.atlassian.jira.issue.customfields.impl.DateCFType;
import com.atlassian.jira.issue.customfields.impl.DateTimeCFType;
import com.atlassian.jira.issue.customfields.impl.GenericTextCFType;
import com.atlassian.jira.issue.customfields.persistence.CustomFieldValuePersister;
import com.atlassian.jira.issue.customfields.searchers.transformer.CustomFieldInputHelper;
import com.atlassian.jira.jql.operand.JqlOperandResolver;
import com.atlassian.jira.plugin.workflow.AbstractWorkflowModuleDescriptor;
import com.atlassian.jira.plugin.workflow.WorkflowConditionModuleDescriptor;
import com.atlassian.jira.plugin.workflow.WorkflowPluginFactory;
import com.atlassian.jira.plugin.workflow.WorkflowValidatorModuleDescriptor;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.plugin.ModuleDescriptor;
import com.atlassian.sal.api.message.Message;
import com.atlassian.sal.api.upgrade.PluginUpgradeTask;
import com.garbelia.commons.jira.customfields.config.helper.ConfigItemHelper;
import com.garbelia.jira.issue.customfields.migrate.CustomfieldKeyAndSearcherConverter;

import fr.garbelia.jira.apm.client.directory.LicenseManagerDirectory;
import fr.garbelia.jira.permission.ApplicationPermissionManager;

import com.opensymphony.util.TextUtils;
import com.opensymphony.workflow.loader.AbstractDescriptor;
import com.opensymphony.workflow.spi.memory.MemoryWorkflowStore;

import java.io.StringWriter;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeConstants;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.ofbiz.core.entity.GenericDelegator;
import org.dom4j.io.SAXReader;

import webwork.action.Action;
import webwork.action.ActionContext;
import webwork.action.ServletActionContext;

public final class JiraHost {

	// Jira's managers, in the order their constructors need them
	private static final Class<?>[] MANAGERS = { MemoryOfBizDelegator.class, MemoryApplicationProperties.class, MemoryJiraHome.class,
			MemoryEventPublisher.class, MemoryPluginLicenseEventRegistry.class, MemoryPluginController.class, MemoryPluginAccessor.class,
			MemoryUserManager.class, MemoryJiraAuthenticationContext.class, MemoryGlobalPermissionManager.class, MemoryPermissionManager.class,
			MemoryProjectManager.class, MemoryConstantsManager.class, MemoryIssueManager.class, MemoryCommentService.class,
			MemorySearchRequestManager.class, MemoryGenericConfigManager.class, MemoryCustomFieldManager.class, MemoryFieldConfigSchemeManager.class,
			MemoryFieldManager.class, MemoryFieldLayoutManager.class, MemoryFieldScreenManager.class, MemoryIssueTypeScreenSchemeManager.class,
			MemoryFieldScreenRendererFactory.class, MemoryFieldVisibilityManager.class, MemoryManagedConfigurationItemService.class,
			MemoryPageBuilderService.class, MemoryWorkflowStore.class, MemoryWorkflowManager.class, MemoryWorkflowConfiguration.class, MemoryIssueWorkflowManager.class, MemoryServiceConfigStore.class,
			MemoryServiceManager.class, MemoryExportService.class, StringConverterImpl.class,
			// what Garbelia's other plugins export
			LicenseManagerDirectory.class, ApplicationPermissionManager.class, ConfigItemHelper.class, CustomfieldKeyAndSearcherConverter.class };

	/** Key prefix of Jira's own custom field types */
	public static final String JIRA_TYPES = "com.atlassian.jira.plugin.system.customfieldtypes:";

	private static JiraHost instance;

	private final ComponentManager registry = ComponentManager.getInstance();

	private final List<Object> managers = new ArrayList<Object>();

	private final List<Object> pluginComponents = new ArrayList<Object>();

	private final Map<String, Element> actions = new LinkedHashMap<String, Element>();

	/** "typeKey/view" -> template of the custom field types (and of the workflow modules) */
	private final Map<String, String> fieldTemplates = new HashMap<String, String>();

	private String pluginKey;

	private int dataBuildNumber;

	private final VelocityEngine velocity = new VelocityEngine();

	private JiraHost() {
		for (Class<?> manager : MANAGERS) {
			managers.add(add(registry.loadComponent(manager, Collections.emptyList())));
		}
		add(new CustomFieldValuePersister() {});
		add(new JqlOperandResolver() {});
		add(new com.garbelia.commons.ProductAccessor() {});
		add(new com.garbelia.jira.plugin.settings.ProductAccessor() {});
		add(new CustomFieldInputHelper() {});
		// Jira's own custom field types, under their keys
		MemoryCustomFieldManager customFieldManager = get(MemoryCustomFieldManager.class);
		CustomFieldValuePersister persister = get(CustomFieldValuePersister.class);
		MemoryGenericConfigManager genericConfigManager = get(MemoryGenericConfigManager.class);
		customFieldManager.addCustomFieldType(JIRA_TYPES + "textfield", new GenericTextCFType(persister, genericConfigManager));
		customFieldManager.addCustomFieldType(JIRA_TYPES + "datepicker", new DateCFType(persister, genericConfigManager));
		customFieldManager.addCustomFieldType(JIRA_TYPES + "datetime", new DateTimeCFType(persister, genericConfigManager));
		velocity.setProperty(RuntimeConstants.RESOURCE_LOADERS, "classpath");
		velocity.setProperty("resource.loader.classpath.class", ClasspathResourceLoader.class.getName());
		velocity.init();
	}

	/** @return the one host of this JVM, booted on first call */
	public static synchronized JiraHost boot() {
		if (instance == null) {
			instance = new JiraHost();
		}
		return instance;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Object add(Object _component) {
		registry.addComponent((Class) _component.getClass(), _component);
		return _component;
	}

	/** @return the registered component of that type */
	public <T> T get(Class<T> _type) {
		return registry.getComponentInstanceOfType(_type);
	}

	/** Empties the data every manager holds (users, projects, issues, fields, services...), keeping the plugin loaded. */
	public void reset() throws Exception {
		for (Object manager : managers) {
			for (Method method : manager.getClass().getMethods()) {
				if (method.getName().equals("clear") && method.getParameterTypes().length == 0) {
					method.invoke(manager);
				}
			}
		}
		GenericDelegator.getGenericDelegator("default").clear();
		OFBizPropertyUtils.clear();
		dataBuildNumber = 0;
		ActionContext.setContext(new ActionContext());
	}

	/**
	 * Loads the plugin described by atlassian-plugin.xml on the class path: its i18n resources, its components
	 * (by constructor injection, in the order their parameters need), then its modules.
	 */
	public void loadPlugin() throws Exception {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		Element root = new SAXReader().read(loader.getResource("atlassian-plugin.xml")).getRootElement();
		pluginKey = root.attributeValue("key");
		add(new MemoryPluginLicenseManager(pluginKey));
		List<Element> pending = new ArrayList<Element>(root.elements("component"));
		while (!pending.isEmpty()) {
			int left = pending.size();
			IllegalStateException failure = null;
			for (Element component : new ArrayList<Element>(pending)) {
				try {
					pluginComponents.add(add(registry.loadComponent(loader.loadClass(component.attributeValue("class")), Collections.emptyList())));
					pending.remove(component);
				} catch (IllegalStateException e) {
					failure = e;
				}
			}
			if (pending.size() == left) {
				throw failure;
			}
		}
		MemoryPluginAccessor pluginAccessor = get(MemoryPluginAccessor.class);
		MemoryCustomFieldManager customFieldManager = get(MemoryCustomFieldManager.class);
		for (Element module : root.elements()) {
			String key = module.attributeValue("key");
			String name = module.attributeValue("name");
			String className = module.attributeValue("class");
			ModuleDescriptor<?> descriptor = null;
			if (module.getName().equals("resource") && "i18n".equals(module.attributeValue("type"))) {
				PropertiesI18nHelper.addResource(module.attributeValue("location"), loader);
			} else if (module.getName().equals("customfield-type")) {
				MemoryCustomFieldTypeModuleDescriptor type = new MemoryCustomFieldTypeModuleDescriptor(pluginKey, key, name, loader.loadClass(className).asSubclass(com.atlassian.jira.issue.customfields.CustomFieldType.class));
				customFieldManager.addCustomFieldType(type.getCompleteKey(), type.getModule());
				for (Element resource : module.elements("resource")) {
					fieldTemplates.put(type.getCompleteKey() + "/" + resource.attributeValue("name"), resource.attributeValue("location"));
				}
				descriptor = type;
			} else if (module.getName().equals("customfield-searcher")) {
				List<String> validTypes = new ArrayList<String>();
				for (Element valid : module.elements("valid-customfield-type")) {
					validTypes.add(valid.attributeValue("package") + ":" + valid.attributeValue("key"));
				}
				customFieldManager.addCustomFieldSearcher(pluginKey + ":" + key, (CustomFieldSearcher) registry.loadComponent(loader.loadClass(className), Collections.emptyList()), validTypes);
			} else if (module.getName().equals("workflow-condition")) {
				descriptor = new WorkflowConditionModuleDescriptor(pluginKey, key, name, loader.loadClass(className).asSubclass(com.atlassian.jira.plugin.workflow.WorkflowPluginConditionFactory.class),
						loader.loadClass(module.elementText("condition-class")));
			} else if (module.getName().equals("workflow-validator")) {
				descriptor = new WorkflowValidatorModuleDescriptor(pluginKey, key, name, loader.loadClass(className).asSubclass(com.atlassian.jira.plugin.workflow.WorkflowPluginValidatorFactory.class),
						loader.loadClass(module.elementText("validator-class")));
			} else if (module.getName().equals("webwork1")) {
				for (Element action : module.element("actions").elements("action")) {
					actions.put(action.attributeValue("alias"), action);
				}
			}
			if (descriptor != null) {
				pluginAccessor.addModuleDescriptor(descriptor);
			}
			if (descriptor instanceof AbstractWorkflowModuleDescriptor) {
				for (Element resource : module.elements("resource")) {
					fieldTemplates.put(descriptor.getCompleteKey() + "/" + resource.attributeValue("name"), resource.attributeValue("location"));
				}
			}
		}
	}

	/** Enables the plugin: runs its upgrade tasks not run yet on this data, in build number order, as SAL does. */
	public List<String> enablePlugin() throws Exception {
		List<PluginUpgradeTask> tasks = new ArrayList<PluginUpgradeTask>();
		for (Object component : pluginComponents) {
			if (component instanceof PluginUpgradeTask) {
				tasks.add((PluginUpgradeTask) component);
			}
		}
		tasks.sort(Comparator.comparingInt(PluginUpgradeTask::getBuildNumber));
		List<String> done = new ArrayList<String>();
		for (PluginUpgradeTask task : tasks) {
			if (task.getBuildNumber() > dataBuildNumber) {
				Collection<Message> messages = task.doUpgrade();
				dataBuildNumber = task.getBuildNumber();
				done.add(task.getPluginKey() + " upgrade " + task.getBuildNumber() + " (" + task.getShortDescription() + "): "
						+ (messages == null ? "done" : messages.toString()));
			}
		}
		return done;
	}

	public String getPluginKey() {
		return pluginKey;
	}

	/** @return the plugin's components, in the order they were built */
	public List<Object> getPluginComponents() {
		return pluginComponents;
	}

	/** @return the webwork1 actions of the plugin, by alias */
	public Map<String, Element> getActions() {
		return actions;
	}

	/** Renders a Velocity template of the class path with these parameters, and Jira's $textutils. */
	public String render(String _template, Map<String, ?> _params) {
		VelocityContext context = new VelocityContext(new HashMap<String, Object>(_params));
		context.put("textutils", new TextUtils());
		StringWriter out = new StringWriter();
		velocity.getTemplate(_template.startsWith("/") ? _template.substring(1) : _template).merge(context, out);
		return out.toString();
	}

	/** Edits an issue's custom field value as Jira does: the type validates it with the issue's field config first; errors refuse it. */
	@SuppressWarnings("unchecked")
	public ErrorCollection editCustomFieldValue(Issue _issue, CustomField _field, String _value) {
		CustomFieldParams params = new CustomFieldParamsImpl(Collections.singletonMap(null, Collections.singletonList(_value)));
		ErrorCollection errors = new SimpleErrorCollection();
		CustomFieldType type = _field.getCustomFieldType();
		type.validateFromParams(params, errors, _field.getRelevantConfig(_issue));
		if (!errors.hasAnyErrors()) {
			_field.updateValue(null, _issue, new ModifiedValue(_field.getValue(_issue), type.getValueFromCustomFieldParams(params)), new DefaultIssueChangeHolder());
		}
		return errors;
	}

	/** Renders a custom field's view ("view", "edit") for the issue: its type's template with the type's Velocity parameters. */
	public String renderCustomField(Issue _issue, CustomField _field, String _view) {
		return renderCustomField(_issue, _field, _field.getRelevantConfig(_issue), _view);
	}

	/** Renders a custom field's view for that field config, with $configs: its config items' objects by object key (no issue: the config's default value). */
	@SuppressWarnings("unchecked")
	private String renderCustomField(Issue _issue, CustomField _field, FieldConfig _config, String _view) {
		CustomFieldType type = _field.getCustomFieldType();
		Map<String, Object> params = new HashMap<String, Object>(type.getVelocityParameters(_issue, _field, null));
		Map<String, Object> configs = new HashMap<String, Object>();
		for (FieldConfigItemType item : (List<FieldConfigItemType>) type.getConfigurationItemTypes()) {
			configs.put(item.getObjectKey(), item.getConfigurationObject(_issue, _config));
		}
		params.put("configs", configs);
		params.put("customField", _field);
		params.put("value", _issue == null ? type.getDefaultValue(_config) : _field.getValue(_issue));
		return render(fieldTemplates.get(type.getDescriptor().getCompleteKey() + "/" + _view), params);
	}

	/**
	 * Runs Jira's default-value page of a field config: renders the field's edit view, submits its inputs with the value typed into the
	 * field's own ("customfield_N" under the null key, "customfield_N:K" under K), validates them with an EditCustomFieldDefaults and,
	 * with no error, stores the default of that config.
	 */
	@SuppressWarnings("unchecked")
	public ErrorCollection editCustomFieldDefault(CustomField _field, FieldConfig _config, String _value) throws Exception {
		String form = renderCustomField(null, _field, _config, "edit");
		CustomFieldParamsImpl params = new CustomFieldParamsImpl();
		for (Element input : DocumentHelper.parseText("<form>" + form + "</form>").getRootElement().elements("input")) {
			String name = input.attributeValue("name");
			if (name.equals(_field.getId())) {
				params.put(null, Collections.singletonList(_value));
			} else if (name.startsWith(_field.getId() + ":")) {
				params.put(name.substring(_field.getId().length() + 1), Collections.singletonList(input.attributeValue("value")));
			}
		}
		EditCustomFieldDefaults errors = new EditCustomFieldDefaults();
		CustomFieldType type = _field.getCustomFieldType();
		type.validateFromParams(params, errors, _config);
		if (!errors.hasAnyErrors()) {
			type.setDefaultValue(_config, type.getValueFromCustomFieldParams(params));
		}
		return errors;
	}

	/** Runs a webwork1 action for a request with these parameters; answers its result, then its view of that name rendered, or its redirect. */
	public String[] runAction(String _alias, Map<String, String[]> _params) throws Exception {
		Element action = actions.get(_alias);
		String[] redirect = { null };
		Object http = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletRequest.class, HttpServletResponse.class }, (_proxy, _method, _args) -> {
			switch (_method.getName()) {
			case "getParameter":
				return _params.containsKey(_args[0]) ? _params.get(_args[0])[0] : null;
			case "getContextPath":
				return "";
			case "sendRedirect":
				redirect[0] = (String) _args[0];
			}
			return null;
		});
		ActionContext.setContext(new ActionContext());
		ActionContext.setParameters(_params);
		ServletActionContext.setRequest((HttpServletRequest) http);
		ServletActionContext.setResponse((HttpServletResponse) http);
		Action built = (Action) registry.loadComponent(Class.forName(action.attributeValue("name")), Collections.emptyList());
		String result = built.execute();
		for (Element view : action.elements("view")) {
			if (view.attributeValue("name").equals(result)) {
				return new String[] { result, render(view.getTextTrim(), Collections.singletonMap("action", built)) };
			}
		}
		return new String[] { result, redirect[0] };
	}

	/** Renders a workflow module's template ("view", "input-parameters", "edit-parameters") with its factory's params for the descriptor. */
	public String renderWorkflowModule(String _completeKey, String _resource, AbstractDescriptor _descriptor) {
		WorkflowPluginFactory factory = (WorkflowPluginFactory) get(MemoryPluginAccessor.class).getModuleDescriptor(_completeKey).getModule();
		return render(fieldTemplates.get(_completeKey + "/" + _resource), factory.getVelocityParams(_resource, _descriptor));
	}

	/** Does a transition of the issue as this user (the workflow's caller), with Jira's inputs; the issue's status follows. */
	public void transition(Issue _issue, int _action, ApplicationUser _user) throws com.opensymphony.workflow.WorkflowException {
		get(MemoryWorkflowManager.class).makeWorkflow(_user).doAction(_issue.getWorkflowId(), _action, JiraWorkflowEngine.inputs(_issue));
	}

	/** Logs this user in, as a request of theirs would. */
	public void login(ApplicationUser _user) {
		get(MemoryJiraAuthenticationContext.class).setLoggedInUser(_user);
	}
}
