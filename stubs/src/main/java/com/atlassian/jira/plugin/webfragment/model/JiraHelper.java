// Stand-in for Jira's JiraHelper: what the plugin puts in a web-fragment condition's context (nothing here reads it).
package com.atlassian.jira.plugin.webfragment.model;

import com.atlassian.jira.project.Project;

import javax.servlet.http.HttpServletRequest;

public class JiraHelper {

	public JiraHelper(HttpServletRequest _request, Project _project) {
	}
}
