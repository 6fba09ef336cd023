// Stand-in for Jira's AbstractWorkflowPluginFactory: routes each template's params to input/edit/view and reads submitted form params.
package com.atlassian.jira.plugin.workflow;

import com.opensymphony.workflow.loader.AbstractDescriptor;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbstractWorkflowPluginFactory implements WorkflowPluginFactory {

	/** Template of the "add" page. */
	public static final String RESOURCE_NAME_INPUT_PARAMETERS = "input-parameters";
	/** Template of the "edit" page. */
	public static final String RESOURCE_NAME_EDIT_PARAMETERS = "edit-parameters";
	/** Template of the workflow view. */
	public static final String RESOURCE_NAME_VIEW = "view";

	public Map<String, Object> getVelocityParams(String resourceName, AbstractDescriptor descriptor) {
		Map<String, Object> velocityParams = new HashMap<String, Object>();
		if (RESOURCE_NAME_INPUT_PARAMETERS.equals(resourceName)) {
			getVelocityParamsForInput(velocityParams);
		} else if (RESOURCE_NAME_EDIT_PARAMETERS.equals(resourceName)) {
			getVelocityParamsForEdit(velocityParams, descriptor);
		} else if (RESOURCE_NAME_VIEW.equals(resourceName)) {
			getVelocityParamsForView(velocityParams, descriptor);
		}
		return velocityParams;
	}

	/** Params of the "add" page. */
	protected abstract void getVelocityParamsForInput(Map<String, Object> velocityParams);

	/** Params of the "edit" page for an existing descriptor. */
	protected abstract void getVelocityParamsForEdit(Map<String, Object> velocityParams, AbstractDescriptor descriptor);

	/** Params of the workflow view for an existing descriptor. */
	protected abstract void getVelocityParamsForView(Map<String, Object> velocityParams, AbstractDescriptor descriptor);

	/**
	 * Reads one submitted value (a String[] of one item, or a String).
	 *
	 * @throws IllegalArgumentException when the param is missing or has several values
	 */
	protected String extractSingleParam(Map<String, ?> params, String paramName) {
		if (params == null || !params.containsKey(paramName)) {
			throw new IllegalArgumentException("Cannot find expected parameter '" + paramName + "' in the submitted params.");
		}
		Object value = params.get(paramName);
		if (value instanceof String[]) {
			String[] values = (String[]) value;
			if (values.length != 1) {
				throw new IllegalArgumentException("Parameter '" + paramName + "' must have exactly one value, found " + values.length + ".");
			}
			return values[0];
		}
		// A value that is neither a String nor a String[] becomes its toString() here, and null
		// stays null; Jira's factory throws IllegalArgumentException for such values.
		return value == null ? null : value.toString();
	}

	/**
	 * Reads the single value of each named param that was submitted (params not submitted are left out).
	 */
	protected Map<String, String> extractMultipleParams(Map<String, ?> params, Collection<String> paramNames) {
		Map<String, String> result = new LinkedHashMap<String, String>();
		for (String paramName : paramNames) {
			if (params.containsKey(paramName)) {
				result.put(paramName, extractSingleParam(params, paramName));
			}
		}
		return result;
	}
}
