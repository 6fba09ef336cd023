// Stand-in for Jira's Version: a version of a project (affects / fix versions of issues).
package com.atlassian.jira.project.version;

public interface Version {

	Long getId();
}
