// Stand-in for Jira's WorkflowPluginValidatorFactory: turns the submitted form of a workflow validator into its descriptor args.
package com.atlassian.jira.plugin.workflow;

import java.util.Map;

public interface WorkflowPluginValidatorFactory extends WorkflowPluginFactory {

	/**
	 * @param validatorParams the submitted form params (values are String[])
	 * @return the args to store in the validator descriptor
	 */
	Map<String, ?> getDescriptorParams(Map<String, Object> validatorParams);
}
