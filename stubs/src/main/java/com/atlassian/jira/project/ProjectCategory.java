// Stand-in for Jira's ProjectCategory: a named group of projects.
package com.atlassian.jira.project;

public interface ProjectCategory {

	Long getId();

	String getName();
}
