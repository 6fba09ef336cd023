// Stand-in for Jira's IssueType: the type of an issue (bug, task, sub-task...).
package com.atlassian.jira.issue.issuetype;

import com.atlassian.jira.issue.IssueConstant;

public interface IssueType extends IssueConstant {
}
