// Stand-in for Jira's Predicates: ready-made predicates.
package com.atlassian.jira.util;

public final class Predicates {

	private Predicates() {
	}

	/** @return a predicate accepting everything */
	public static <T> Predicate<T> truePredicate() {
		return new Predicate<T>() {
			public boolean evaluate(T _input) {
				return true;
			}
		};
	}
}
