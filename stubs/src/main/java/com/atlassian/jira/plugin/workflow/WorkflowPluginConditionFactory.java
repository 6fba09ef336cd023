// Stand-in for Jira's WorkflowPluginConditionFactory: turns the submitted form of a workflow condition into its descriptor args.
package com.atlassian.jira.plugin.workflow;

import java.util.Map;

public interface WorkflowPluginConditionFactory extends WorkflowPluginFactory {

	/**
	 * @param conditionParams the submitted form params (values are String[])
	 * @return the args to store in the condition descriptor
	 */
	Map<String, ?> getDescriptorParams(Map<String, Object> conditionParams);
}
