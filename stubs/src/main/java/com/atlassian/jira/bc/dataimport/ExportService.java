// Stand-in for Jira's ExportService: writes a backup of Jira's data to a file.
package com.atlassian.jira.bc.dataimport;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.ErrorCollection;

public interface ExportService {

	/** Writes the backup to the file, as XML inside a zip when asked; answers what went wrong. */
	ErrorCollection export(ApplicationUser _user, String _fileName, boolean _zip);
}
