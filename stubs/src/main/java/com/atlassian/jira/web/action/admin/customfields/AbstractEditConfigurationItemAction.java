// Stand-in for Jira's AbstractEditConfigurationItemAction: base of the actions editing one configuration item of a field config (named by the fieldConfigId param).
package com.atlassian.jira.web.action.admin.customfields;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.config.managedconfiguration.ManagedConfigurationItemService;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.atlassian.jira.issue.fields.config.manager.FieldConfigManager;
import com.atlassian.jira.web.action.JiraWebActionSupport;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import webwork.action.ActionContext;

public abstract class AbstractEditConfigurationItemAction extends JiraWebActionSupport {

	private static final long serialVersionUID = 1L;

	/** Request parameter naming the field config. */
	public static final String FIELD_CONFIG_ID_PARAM = "fieldConfigId";

	private Long fieldConfigId;

	/**
	 * This stub ignores the service; Jira's action keeps it for managed-field checks.
	 */
	protected AbstractEditConfigurationItemAction(ManagedConfigurationItemService _managedConfigurationItemService) {
	}

	/** @return the id of the field config edited: the fieldConfigId request parameter, else null */
	public Long getFieldConfigId() {
		if (fieldConfigId == null) {
			String value = null;
			Map parameters = ActionContext.getParameters();
			Object param = parameters != null ? parameters.get(FIELD_CONFIG_ID_PARAM) : null;
			if (param instanceof String[] && ((String[]) param).length > 0) {
				value = ((String[]) param)[0];
			} else if (param instanceof String) {
				value = (String) param;
			} else {
				HttpServletRequest httpRequest = getHttpRequest();
				value = httpRequest != null ? httpRequest.getParameter(FIELD_CONFIG_ID_PARAM) : null;
			}
			if (value != null && value.trim().length() > 0) {
				fieldConfigId = Long.valueOf(value.trim());
			}
		}
		return fieldConfigId;
	}

	/** @return the field config edited, or null when none is named or it does not exist */
	public FieldConfig getFieldConfig() {
		Long id = getFieldConfigId();
		return id == null ? null : ComponentAccessor.getComponent(FieldConfigManager.class).getFieldConfig(id);
	}
}
