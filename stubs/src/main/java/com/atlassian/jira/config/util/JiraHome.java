// Stand-in for Jira's JiraHome: Jira's home directory and its sub-directories.
package com.atlassian.jira.config.util;

import java.io.File;

public interface JiraHome {

	/** @return the export directory under the home directory (absolute) */
	File getExportDirectory();
}
