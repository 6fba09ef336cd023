// Stand-in for Jira's DefaultJqlClauseBuilder: keeps the clauses added, ANDed together.
package com.atlassian.jira.jql.builder;

import com.atlassian.query.Query;
import com.atlassian.query.clause.AndClause;
import com.atlassian.query.clause.Clause;
import com.atlassian.query.clause.TerminalClauseImpl;
import com.atlassian.query.operator.Operator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Only ANDs the clauses added and offers just project and category, while Jira's clause builder
 * also supports OR, NOT and sub-clauses.
 */
class DefaultJqlClauseBuilder implements JqlClauseBuilder {

	private final JqlQueryBuilder parent;
	private final List<Clause> clauses = new ArrayList<Clause>();

	DefaultJqlClauseBuilder(JqlQueryBuilder _parent) {
		this.parent = _parent;
	}

	public JqlClauseBuilder project(Long... _projectIds) {
		if (_projectIds == null || _projectIds.length == 0) {
			throw new IllegalArgumentException("At least one project id is needed");
		}
		clauses.add(new TerminalClauseImpl("project", _projectIds.length == 1 ? Operator.EQUALS : Operator.IN,
				Arrays.asList(_projectIds)));
		return this;
	}

	public ConditionBuilder category() {
		return new ConditionBuilder() {
			public JqlClauseBuilder eq(Long _value) {
				clauses.add(new TerminalClauseImpl("category", Operator.EQUALS, Collections.singletonList(_value)));
				return DefaultJqlClauseBuilder.this;
			}
		};
	}

	public Clause buildClause() {
		if (clauses.isEmpty()) {
			return null;
		}
		return clauses.size() == 1 ? clauses.get(0) : new AndClause(clauses);
	}

	public Query buildQuery() {
		return parent.buildQuery();
	}
}
