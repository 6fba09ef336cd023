// Stand-in implementation of Jira's CommentService: comments held in memory per issue id.
package standin;

import com.atlassian.jira.bc.issue.comment.CommentService;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.comments.Comment;
import com.atlassian.jira.user.ApplicationUser;

import java.util.ArrayList;
import java.util.List;

public class MemoryCommentService implements CommentService {

	private final List<Comment> comments = new ArrayList<Comment>();

	/**
	 * Ignores the user and the event flag, unlike Jira's service, which checks the user's
	 * permission to comment and dispatches an event when the flag is true.
	 */
	public synchronized Comment create(ApplicationUser _user, Issue _issue, String _body, boolean _dispatchEvent) {
		if (_issue == null || _issue.getId() == null) {
			throw new IllegalArgumentException("A comment needs a stored issue");
		}
		Comment comment = new MemoryComment(_issue, _body);
		comments.add(comment);
		return comment;
	}

	public synchronized List<Comment> getCommentsForUser(ApplicationUser _user, Issue _issue) {
		List<Comment> found = new ArrayList<Comment>();
		for (Comment comment : comments) {
			if (comment.getIssue().getId().equals(_issue.getId())) {
				found.add(comment);
			}
		}
		return found;
	}

	/** Forgets every comment (between tests). */
	public synchronized void clear() {
		comments.clear();
	}

	private static final class MemoryComment implements Comment {

		private final Issue issue;
		private final String body;

		MemoryComment(Issue _issue, String _body) {
			this.issue = _issue;
			this.body = _body;
		}

		public Issue getIssue() {
			return issue;
		}

		public String getBody() {
			return body;
		}
	}
}
