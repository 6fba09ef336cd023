// Stand-in implementation of Jira's JiraHome: a home directory on disk (a new temporary one by default).
package standin;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import com.atlassian.jira.config.util.JiraHome;

public class MemoryJiraHome implements JiraHome {

	private final File home;

	/** A home in a new temporary directory. */
	public MemoryJiraHome() {
		try {
			home = Files.createTempDirectory("jira-home").toFile();
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot create a temporary Jira home", e);
		}
	}

	/** @return {home}/export, created when missing */
	public File getExportDirectory() {
		File export = new File(home, "export");
		export.mkdirs();
		return export;
	}
}
