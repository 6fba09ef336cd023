// Stand-in for Jira's WorkflowPluginFactory: gives the Velocity params of a workflow module's templates.
package com.atlassian.jira.plugin.workflow;

import com.opensymphony.workflow.loader.AbstractDescriptor;

import java.util.Map;

public interface WorkflowPluginFactory {

	/**
	 * @param resourceName "input-parameters", "edit-parameters" or "view"
	 * @param descriptor the condition/validator/function descriptor (null for input)
	 * @return the params of that template
	 */
	Map<String, ?> getVelocityParams(String resourceName, AbstractDescriptor descriptor);
}
