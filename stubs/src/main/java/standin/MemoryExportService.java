// Stand-in host's ExportService: writes the projects and issues the host holds as entity XML, zipped when asked.
package standin;

import com.atlassian.jira.bc.dataimport.ExportService;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.SimpleErrorCollection;
import com.opensymphony.util.TextUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MemoryExportService implements ExportService {

	public ErrorCollection export(ApplicationUser _user, String _fileName, boolean _zip) {
		ErrorCollection errors = new SimpleErrorCollection();
		try (OutputStream file = new FileOutputStream(_fileName)) {
			OutputStream out = file;
			if (_zip) {
				ZipOutputStream zip = new ZipOutputStream(file);
				zip.putNextEntry(new ZipEntry("entities.xml"));
				out = zip;
			}
			Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
			writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<entity-engine-xml>\n");
			// Only Project and Issue rows are written, each with a few attributes, unlike Jira's
			// export, which writes every entity of its database.
			for (Project project : ComponentAccessor.getProjectManager().getProjectObjects()) {
				writer.write("<Project id=\"" + project.getId() + "\" key=\"" + TextUtils.htmlEncode(project.getKey()) + "\" name=\""
						+ TextUtils.htmlEncode(project.getName()) + "\"/>\n");
			}
			for (Issue issue : ((MemoryIssueManager) ComponentAccessor.getComponent(IssueManager.class)).getIssueObjects()) {
				writer.write("<Issue id=\"" + issue.getId() + "\" key=\"" + TextUtils.htmlEncode(issue.getKey()) + "\" project=\""
						+ issue.getProjectObject().getId() + "\" summary=\"" + TextUtils.htmlEncode(issue.getSummary()) + "\"/>\n");
			}
			writer.write("</entity-engine-xml>\n");
			writer.flush();
			if (_zip) {
				((ZipOutputStream) out).finish();
			}
		} catch (IOException e) {
			errors.addErrorMessage("Could not write " + _fileName + ": " + e.getMessage());
		}
		return errors;
	}
}
