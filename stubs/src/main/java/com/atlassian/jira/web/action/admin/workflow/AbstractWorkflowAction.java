// Stand-in for Jira's AbstractWorkflowAction: base of the workflow admin actions, with the module key helper.
package com.atlassian.jira.web.action.admin.workflow;

import com.atlassian.jira.web.action.JiraWebActionSupport;

public abstract class AbstractWorkflowAction extends JiraWebActionSupport {

	private static final long serialVersionUID = 1L;

	/** @return the complete key of a plugin module: pluginKey:moduleKey */
	public static String getFullModuleKey(String _pluginKey, String _moduleKey) {
		return _pluginKey + ":" + _moduleKey;
	}
}
