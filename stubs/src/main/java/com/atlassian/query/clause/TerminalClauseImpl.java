// Stand-in for Jira's TerminalClauseImpl: "field operator value(s)", e.g. project in (10000, 10001).
package com.atlassian.query.clause;

import com.atlassian.query.operator.Operator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Keeps a read-only copy of the values; IN prints all in parentheses, EQUALS only the first, or
 * null.
 */
public class TerminalClauseImpl implements Clause {

	private final String name;
	private final Operator operator;
	private final List<Object> values;

	public TerminalClauseImpl(String _name, Operator _operator, Collection<?> _values) {
		this.name = _name;
		this.operator = _operator;
		this.values = Collections.unmodifiableList(new ArrayList<Object>(_values));
	}

	public String getName() {
		return name;
	}

	/** @return the operand's values: one for EQUALS, any number for IN */
	public List<Object> getValues() {
		return values;
	}

	public List<Clause> getClauses() {
		return Collections.emptyList();
	}

	@Override
	public String toString() {
		String operand = operator == Operator.IN ? values.toString().replace('[', '(').replace(']', ')')
				: String.valueOf(values.isEmpty() ? null : values.get(0));
		return name + " " + operator.getDisplayString() + " " + operand;
	}
}
