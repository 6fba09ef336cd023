// Stand-in for Jira's ScreenableIssueOperation: an issue operation that screen schemes map to a screen.
package com.atlassian.jira.issue.operation;

public interface ScreenableIssueOperation extends IssueOperation {

	Long getId();
}
