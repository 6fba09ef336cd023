// Stand-in for Jira's PermissionCheckBean: permission checks for the logged-in user, through the PermissionManager.
package com.atlassian.jira.web.bean;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.permission.ProjectPermissions;
import com.atlassian.jira.security.PermissionManager;

public class PermissionCheckBean {

	/** @return true when the logged-in user may browse the issue's project */
	public boolean isIssueVisible(Issue _issue) {
		if (_issue == null) {
			return false;
		}
		PermissionManager permissionManager = ComponentAccessor.getComponentOfType(PermissionManager.class);
		return permissionManager.hasPermission(ProjectPermissions.BROWSE_PROJECTS, _issue.getProjectObject(),
				ComponentAccessor.getJiraAuthenticationContext().getLoggedInUser());
	}
}
