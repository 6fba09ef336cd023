// Stand-in for Jira's ConditionBuilder: picks the operator and value of the clause being built.
package com.atlassian.jira.jql.builder;

public interface ConditionBuilder {

	/** Adds "field = value" and goes back to the clause builder. */
	JqlClauseBuilder eq(Long _value);
}
