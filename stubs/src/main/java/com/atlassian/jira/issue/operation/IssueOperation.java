// Stand-in for Jira's IssueOperation: an operation on issues (create, edit, view...).
package com.atlassian.jira.issue.operation;

public interface IssueOperation {
}
