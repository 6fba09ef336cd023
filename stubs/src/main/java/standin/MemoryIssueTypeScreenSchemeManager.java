// Stand-in implementation of Jira's IssueTypeScreenSchemeManager: every issue has the default screen scheme that the host holds.
package standin;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.screen.issuetype.IssueTypeScreenSchemeManager;

public class MemoryIssueTypeScreenSchemeManager implements IssueTypeScreenSchemeManager
{
	private final MemoryFieldScreenScheme defaultScheme = new MemoryFieldScreenScheme();

	/** @return the default screen scheme, whatever the issue */
	public MemoryFieldScreenScheme getFieldScreenScheme(Issue issue)
	{
		return defaultScheme;
	}

	/** Forgets the screens of the default scheme (between tests). */
	public void clear()
	{
		defaultScheme.clear();
	}
}
