// Stand-in implementation of Jira's CommentService: comments held in memory per issue id.
package standin;

import com.atlassian.jira.bc.issue.comment.CommentService;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.comments.Comment;
import com.atlassian.jira.user.ApplicationUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MemoryCommentService implements CommentService {

	private final List<Comment> comments = new ArrayList<Comment>();
	private long nextId = 10000;

	public synchronized Comment create(ApplicationUser _user, Issue _issue, String _body, boolean _dispatchEvent) {
		if (_issue == null || _issue.getId() == null) {
			throw new IllegalArgumentException("A comment needs a stored issue");
		}
		Comment comment = new MemoryComment(Long.valueOf(nextId++), _issue, _user, _body, new Date());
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
		nextId = 10000;
	}

	private static final class MemoryComment implements Comment {

		private final Long id;
		private final Issue issue;
		private final ApplicationUser author;
		private final String body;
		private final Date created;

		MemoryComment(Long _id, Issue _issue, ApplicationUser _author, String _body, Date _created) {
			this.id = _id;
			this.issue = _issue;
			this.author = _author;
			this.body = _body;
			this.created = _created;
		}

		public Long getId() {
			return id;
		}

		public Issue getIssue() {
			return issue;
		}

		public ApplicationUser getAuthorApplicationUser() {
			return author;
		}

		public String getBody() {
			return body;
		}

		public Date getCreated() {
			return new Date(created.getTime());
		}
	}
}
