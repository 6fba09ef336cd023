// Stand-in for Jira's IssueManager: issues held in memory by the stand-in host (standin.MemoryIssueManager).
package com.atlassian.jira.issue;

public interface IssueManager {

	/** @return a fresh copy of the stored issue, or null when there is no such issue */
	MutableIssue getIssueObject(Long _id);

	/** @return a fresh copy of the stored issue, or null when there is no such issue */
	MutableIssue getIssueObject(String _key);
}
