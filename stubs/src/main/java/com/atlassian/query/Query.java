// Stand-in for Jira's Query: a JQL query, its where clause as a tree of clauses.
package com.atlassian.query;

import com.atlassian.query.clause.Clause;

public interface Query {

	/** @return the where clause, or null when the query finds everything */
	Clause getWhereClause();

	/** @return the query as JQL text */
	String getQueryString();
}
