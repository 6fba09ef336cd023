// Stand-in for Jira's Clause: one node of a JQL where clause.
package com.atlassian.query.clause;

import java.util.List;

public interface Clause {

	/** @return the field name of a terminal clause, or the operator (AND) of a compound one */
	String getName();

	/** @return the sub-clauses of a compound clause, empty for a terminal one */
	List<Clause> getClauses();
}
