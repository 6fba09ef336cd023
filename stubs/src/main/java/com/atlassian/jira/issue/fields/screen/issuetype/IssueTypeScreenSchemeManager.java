// Stand-in for Jira's IssueTypeScreenSchemeManager: the screen scheme that applies to an issue.
package com.atlassian.jira.issue.fields.screen.issuetype;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.screen.FieldScreenScheme;

public interface IssueTypeScreenSchemeManager
{
	FieldScreenScheme getFieldScreenScheme(Issue issue);
}
