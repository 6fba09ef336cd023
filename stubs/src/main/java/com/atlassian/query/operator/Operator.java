// Stand-in for Jira's Operator: the JQL operators the builders produce.
package com.atlassian.query.operator;

/**
 * Only = and in exist here, unlike Jira's Operator, which has more, such as != and not in.
 */
public enum Operator {
	EQUALS("="), IN("in");

	private final String displayString;

	Operator(String _displayString) {
		this.displayString = _displayString;
	}

	public String getDisplayString() {
		return displayString;
	}
}
