// Stand-in for Jira's WorkflowFunctionModuleDescriptor: a <workflow-function> module of a plugin.
package com.atlassian.jira.plugin.workflow;

public class WorkflowFunctionModuleDescriptor extends AbstractWorkflowModuleDescriptor<WorkflowPluginFunctionFactory> {

	public WorkflowFunctionModuleDescriptor(String _pluginKey, String _key, String _name,
			Class<? extends WorkflowPluginFunctionFactory> _factoryClass, Class<?> _functionClass) {
		super(_pluginKey, _key, _name, _factoryClass, _functionClass);
	}
}
