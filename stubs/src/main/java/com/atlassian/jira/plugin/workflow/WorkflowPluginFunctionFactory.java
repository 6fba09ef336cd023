// Stand-in for Jira's WorkflowPluginFunctionFactory: the factory of a workflow function module.
package com.atlassian.jira.plugin.workflow;

public interface WorkflowPluginFunctionFactory extends WorkflowPluginFactory {
}
