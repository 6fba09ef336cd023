// Stand-in for Jira's AndClause: all its sub-clauses must hold.
package com.atlassian.query.clause;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Holds a read-only copy of its sub-clauses, printed joined by AND.
 */
public class AndClause implements Clause {

	private final List<Clause> clauses;

	public AndClause(Collection<? extends Clause> _clauses) {
		this.clauses = Collections.unmodifiableList(new ArrayList<Clause>(_clauses));
	}

	public String getName() {
		return "AND";
	}

	public List<Clause> getClauses() {
		return clauses;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		for (Clause clause : clauses) {
			text.append(text.length() == 0 ? "" : " AND ").append(clause);
		}
		return text.toString();
	}
}
