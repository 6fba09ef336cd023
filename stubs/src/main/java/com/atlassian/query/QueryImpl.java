// Stand-in for Jira's QueryImpl: a Query over a where clause.
package com.atlassian.query;

import com.atlassian.query.clause.Clause;

public class QueryImpl implements Query {

	private final Clause whereClause;

	public QueryImpl(Clause _whereClause) {
		this.whereClause = _whereClause;
	}

	public Clause getWhereClause() {
		return whereClause;
	}

	public String getQueryString() {
		return whereClause == null ? "" : whereClause.toString();
	}

	@Override
	public String toString() {
		return getQueryString();
	}
}
