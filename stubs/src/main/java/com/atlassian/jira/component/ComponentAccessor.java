// Stand-in for Jira's ComponentAccessor: static access to the components registered with the stand-in host's ComponentManager.
package com.atlassian.jira.component;

import com.atlassian.jira.component.pico.ComponentManager;
import com.atlassian.jira.config.ConstantsManager;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.fields.FieldManager;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutManager;
import com.atlassian.jira.issue.fields.screen.FieldScreenManager;
import com.atlassian.jira.issue.fields.screen.FieldScreenRendererFactory;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.I18nHelper;

/**
 * Every getter reads {@link ComponentManager#getInstance()}; null when nothing of that type is registered.
 */
public final class ComponentAccessor {

	private ComponentAccessor() {
	}

	/** @return the registered component of this type, or null */
	public static <T> T getComponent(Class<T> _type) {
		return ComponentManager.getInstance().getComponentInstanceOfType(_type);
	}

	/** @return the registered component of this type, or null */
	public static <T> T getComponentOfType(Class<T> _type) {
		return getComponent(_type);
	}

	/** @return the registered component of this type (plugins' public components included), or null */
	public static <T> T getOSGiComponentInstanceOfType(Class<T> _type) {
		return getComponent(_type);
	}

	public static JiraAuthenticationContext getJiraAuthenticationContext() {
		return getComponent(JiraAuthenticationContext.class);
	}

	public static ConstantsManager getConstantsManager() {
		return getComponent(ConstantsManager.class);
	}

	public static CustomFieldManager getCustomFieldManager() {
		return getComponent(CustomFieldManager.class);
	}

	public static FieldManager getFieldManager() {
		return getComponent(FieldManager.class);
	}

	public static FieldLayoutManager getFieldLayoutManager() {
		return getComponent(FieldLayoutManager.class);
	}

	public static FieldScreenManager getFieldScreenManager() {
		return getComponent(FieldScreenManager.class);
	}

	public static FieldScreenRendererFactory getFieldScreenRendererFactory() {
		return getComponent(FieldScreenRendererFactory.class);
	}

	public static ProjectManager getProjectManager() {
		return getComponent(ProjectManager.class);
	}

	public static I18nHelper.BeanFactory getI18nHelperFactory() {
		return getComponent(I18nHelper.BeanFactory.class);
	}
}
