// Stand-in for Jira's Comment: a comment on an issue.
package com.atlassian.jira.issue.comments;

import com.atlassian.jira.issue.Issue;

public interface Comment {

	Issue getIssue();

	String getBody();
}
