// Stand-in for Jira's FieldScreenScheme: the screen of each issue operation.
package com.atlassian.jira.issue.fields.screen;

import com.atlassian.jira.issue.operation.IssueOperation;

public interface FieldScreenScheme
{
	/** @return the screen of that operation, else the scheme's default screen */
	FieldScreen getFieldScreen(IssueOperation issueOperation);
}
