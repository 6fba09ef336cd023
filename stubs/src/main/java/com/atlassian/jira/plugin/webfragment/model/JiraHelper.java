// Stand-in for Jira's JiraHelper: the request and project handed to web-fragment conditions in their context.
package com.atlassian.jira.plugin.webfragment.model;

import com.atlassian.jira.project.Project;

import javax.servlet.http.HttpServletRequest;

public class JiraHelper {

	private final HttpServletRequest request;
	private final Project project;

	/**
	 * @param _request the current request, may be null
	 * @param _project the project in view, may be null
	 */
	public JiraHelper(HttpServletRequest _request, Project _project) {
		request = _request;
		project = _project;
	}

	/** @return the current request, or null */
	public HttpServletRequest getRequest() {
		return request;
	}

	/** @return the project in view, or null */
	public Project getProject() {
		return project;
	}
}
