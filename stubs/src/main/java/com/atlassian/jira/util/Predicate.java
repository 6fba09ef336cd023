// Stand-in for Jira's Predicate: a yes/no test on one value.
package com.atlassian.jira.util;

public interface Predicate<T> {

	boolean evaluate(T _input);
}
