// Stand-in for Jira's AbstractWorkflowModuleDescriptor: a workflow module whose module is the factory and whose implementation class is the OSWorkflow class.
package com.atlassian.jira.plugin.workflow;

import com.atlassian.plugin.descriptors.AbstractModuleDescriptor;

public abstract class AbstractWorkflowModuleDescriptor<T extends WorkflowPluginFactory> extends AbstractModuleDescriptor<T> {

	private final Class<?> implementationClass;

	/** The module is the factory; the implementation class is the condition/validator/function stored in workflow descriptors. */
	protected AbstractWorkflowModuleDescriptor(String _pluginKey, String _key, String _name, Class<? extends T> _factoryClass,
			Class<?> _implementationClass) {
		super(_pluginKey, _key, _name, _factoryClass);
		implementationClass = _implementationClass;
	}

	/** @return the OSWorkflow class of this module (condition, validator or function) */
	@SuppressWarnings("unchecked")
	public Class<T> getImplementationClass() {
		return (Class<T>) implementationClass;
	}
}
