// Stand-in for Jira's WorkflowValidatorModuleDescriptor: a <workflow-validator> module of a plugin.
package com.atlassian.jira.plugin.workflow;

public class WorkflowValidatorModuleDescriptor extends AbstractWorkflowModuleDescriptor<WorkflowPluginValidatorFactory> {

	public WorkflowValidatorModuleDescriptor(String _pluginKey, String _key, String _name,
			Class<? extends WorkflowPluginValidatorFactory> _factoryClass, Class<?> _validatorClass) {
		super(_pluginKey, _key, _name, _factoryClass, _validatorClass);
	}
}
