// Stand-in for the TypeResolver of Jira's OSWorkflow fork (2.7.0 lacks it): turns a condition's type and args into a Condition, built by constructor injection as Jira does.
package com.opensymphony.workflow;

import com.atlassian.jira.component.pico.ComponentManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TypeResolver {

	private static TypeResolver resolver = new TypeResolver();

	/** Classes of the built-in condition types; type "class" names its class in the "class.name" arg. */
	protected final Map<String, String> conditions = new HashMap<String, String>();

	public TypeResolver() {
		conditions.put("remote-ejb", "com.opensymphony.workflow.util.ejb.remote.RemoteEJBCondition");
		conditions.put("local-ejb", "com.opensymphony.workflow.util.ejb.local.LocalEJBCondition");
		conditions.put("jndi", "com.opensymphony.workflow.util.jndi.JNDICondition");
		conditions.put("bsf", "com.opensymphony.workflow.util.bsf.BSFCondition");
		conditions.put("beanshell", "com.opensymphony.workflow.util.beanshell.BeanShellCondition");
	}

	/** @return the resolver in use */
	public static TypeResolver getResolver() {
		return resolver;
	}

	/**
	 * @param type "class", or one of the built-in types
	 * @param args the condition's args ("class.name" for type "class")
	 * @return a new instance of the condition
	 * @throws WorkflowException when no class is named or it cannot be loaded or built
	 */
	public Condition getCondition(String type, Map args) throws WorkflowException {
		String className = conditions.get(type);
		if (className == null) {
			className = (String) args.get(Workflow.CLASS_NAME);
		}
		if (className == null) {
			throw new WorkflowException("No type or " + Workflow.CLASS_NAME + " argument given for condition of type '" + type + "'.");
		}
		Object condition = loadObject(className.trim());
		if (!(condition instanceof Condition)) {
			throw new WorkflowException("Class '" + className + "' is not a workflow Condition.");
		}
		return (Condition) condition;
	}

	/** Loads the class (context class loader first) and builds it through the component registry. */
	protected Object loadObject(String _className) throws WorkflowException {
		Class<?> clazz;
		try {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			clazz = Class.forName(_className, true, loader != null ? loader : TypeResolver.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			try {
				clazz = Class.forName(_className);
			} catch (ClassNotFoundException e2) {
				throw new WorkflowException("Cannot load class '" + _className + "'.", e2);
			}
		}
		try {
			return ComponentManager.getInstance().loadComponent(clazz, Collections.<Object>emptyList());
		} catch (RuntimeException e) {
			throw new WorkflowException("Cannot build class '" + _className + "'.", e);
		}
	}
}
