// Stand-in for Jira's Project: a project's id, key, name and category.
package com.atlassian.jira.project;

public interface Project {

	Long getId();

	String getKey();

	String getName();

	/** @return the project's category, or null when it has none */
	ProjectCategory getProjectCategory();
}
