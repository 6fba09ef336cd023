// Stand-in for Jira's DocumentIssueImpl: a read-only issue as a search result holds it (not a MutableIssue).
package com.atlassian.jira.issue;

public class DocumentIssueImpl extends AbstractIssue {

	/** A read-only snapshot of the given issue. */
	public DocumentIssueImpl(Issue _issue) {
		super(_issue);
	}
}
