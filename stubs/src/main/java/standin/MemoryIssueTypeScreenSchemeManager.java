// Stand-in implementation of Jira's IssueTypeScreenSchemeManager: the stand-in host holds no screen scheme.
package standin;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.screen.FieldScreenScheme;
import com.atlassian.jira.issue.fields.screen.issuetype.IssueTypeScreenSchemeManager;

public class MemoryIssueTypeScreenSchemeManager implements IssueTypeScreenSchemeManager
{
	/** @return null: no issue has a screen scheme */
	public FieldScreenScheme getFieldScreenScheme(Issue issue)
	{
		return null;
	}
}
