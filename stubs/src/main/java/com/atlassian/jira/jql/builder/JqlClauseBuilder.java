// Stand-in for Jira's JqlClauseBuilder: builds the where clause of a query (clauses added one after another are ANDed).
package com.atlassian.jira.jql.builder;

import com.atlassian.query.Query;
import com.atlassian.query.clause.Clause;

public interface JqlClauseBuilder {

	/** Adds "project = id", or "project in (ids)" for several ids. */
	JqlClauseBuilder project(Long... _projectIds);

	/** Starts a clause on the project category. */
	ConditionBuilder category();

	/** @return the clause built so far, or null when none was added */
	Clause buildClause();

	/** @return the query of the builder this clause builder belongs to */
	Query buildQuery();
}
