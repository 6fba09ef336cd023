// Stand-in for Jira's IssueChangeHolder: collects the change items of an issue update.
package com.atlassian.jira.issue.util;

import java.util.List;

public interface IssueChangeHolder {

	/** @return the change items recorded so far, in order */
	List<Object> getChangeItems();

	void addChangeItem(Object _changeItem);
}
