// Stand-in for Jira's JqlQueryBuilder: builds a Query from its where clause.
package com.atlassian.jira.jql.builder;

import com.atlassian.query.Query;
import com.atlassian.query.QueryImpl;

public class JqlQueryBuilder {

	private final DefaultJqlClauseBuilder whereBuilder = new DefaultJqlClauseBuilder(this);

	private JqlQueryBuilder() {
	}

	public static JqlQueryBuilder newBuilder() {
		return new JqlQueryBuilder();
	}

	/** @return the builder of this query's where clause */
	public JqlClauseBuilder where() {
		return whereBuilder;
	}

	public Query buildQuery() {
		return new QueryImpl(whereBuilder.buildClause());
	}
}
