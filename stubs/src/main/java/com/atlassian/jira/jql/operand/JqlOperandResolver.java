// Stand-in for Jira's JqlOperandResolver: turns JQL operands into values; only handed to searchers here.
package com.atlassian.jira.jql.operand;

public interface JqlOperandResolver {
}
