// Stand-in for Jira's DefaultIssueChangeHolder: change items kept in a list.
package com.atlassian.jira.issue.util;

import java.util.ArrayList;
import java.util.List;

public class DefaultIssueChangeHolder implements IssueChangeHolder {

	private final List<Object> changeItems = new ArrayList<Object>();

	public List<Object> getChangeItems() {
		return changeItems;
	}

	public void addChangeItem(Object _changeItem) {
		changeItems.add(_changeItem);
	}
}
