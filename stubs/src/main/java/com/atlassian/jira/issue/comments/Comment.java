// Stand-in for Jira's Comment: a comment on an issue.
package com.atlassian.jira.issue.comments;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.user.ApplicationUser;

import java.util.Date;

public interface Comment {

	Long getId();

	Issue getIssue();

	ApplicationUser getAuthorApplicationUser();

	String getBody();

	Date getCreated();
}
