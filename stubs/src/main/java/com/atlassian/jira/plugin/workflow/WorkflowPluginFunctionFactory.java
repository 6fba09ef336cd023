// Stand-in for Jira's WorkflowPluginFunctionFactory: turns the submitted form of a workflow function into its descriptor args.
package com.atlassian.jira.plugin.workflow;

import java.util.Map;

public interface WorkflowPluginFunctionFactory extends WorkflowPluginFactory {

	/**
	 * @param functionParams the submitted form params (values are String[])
	 * @return the args to store in the function descriptor
	 */
	Map<String, ?> getDescriptorParams(Map<String, Object> functionParams);
}
