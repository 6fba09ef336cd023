// Stand-in implementation of Jira's IssueTypeScreenSchemeManager: a screen scheme per project, with a default one.
package standin;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.screen.FieldScreenScheme;
import com.atlassian.jira.issue.fields.screen.issuetype.IssueTypeScreenSchemeManager;

import java.util.HashMap;
import java.util.Map;

public class MemoryIssueTypeScreenSchemeManager implements IssueTypeScreenSchemeManager
{
	private final Map<Long, FieldScreenScheme> schemesByProjectId = new HashMap<Long, FieldScreenScheme>();

	/** @param projectId null for the default scheme */
	public synchronized void setFieldScreenScheme(Long projectId, FieldScreenScheme fieldScreenScheme)
	{
		schemesByProjectId.put(projectId, fieldScreenScheme);
	}

	public synchronized FieldScreenScheme getFieldScreenScheme(Issue issue)
	{
		FieldScreenScheme scheme = issue == null ? null : schemesByProjectId.get(issue.getProjectId());
		return scheme != null ? scheme : schemesByProjectId.get(null);
	}

	/** Forgets every scheme (between tests). */
	public synchronized void clear()
	{
		schemesByProjectId.clear();
	}
}
