// Stand-in for Jira's CommentService: adds and lists the comments of issues (standin.MemoryCommentService).
package com.atlassian.jira.bc.issue.comment;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.comments.Comment;
import com.atlassian.jira.user.ApplicationUser;

import java.util.List;

public interface CommentService {

	/** Adds a comment by that user to the issue. */
	Comment create(ApplicationUser _user, Issue _issue, String _body, boolean _dispatchEvent);

	/** @return the comments of the issue, oldest first */
	List<Comment> getCommentsForUser(ApplicationUser _user, Issue _issue);
}
