// Stand-in for Jira's FieldLayoutManager: the field layout that applies to an issue.
package com.atlassian.jira.issue.fields.layout.field;

import com.atlassian.jira.issue.Issue;

public interface FieldLayoutManager
{
	FieldLayout getFieldLayout(Issue issue);
}
