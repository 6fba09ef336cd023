// Stand-in for Jira's WorkflowConditionModuleDescriptor: a <workflow-condition> module of a plugin.
package com.atlassian.jira.plugin.workflow;

public class WorkflowConditionModuleDescriptor extends AbstractWorkflowModuleDescriptor<WorkflowPluginConditionFactory> {

	public WorkflowConditionModuleDescriptor(String _pluginKey, String _key, String _name,
			Class<? extends WorkflowPluginConditionFactory> _factoryClass, Class<?> _conditionClass) {
		super(_pluginKey, _key, _name, _factoryClass, _conditionClass);
	}
}
