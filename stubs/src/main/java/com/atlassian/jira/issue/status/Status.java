// Stand-in for Jira's Status: the workflow status an issue is in.
package com.atlassian.jira.issue.status;

import com.atlassian.jira.issue.IssueConstant;

public interface Status extends IssueConstant {
}
