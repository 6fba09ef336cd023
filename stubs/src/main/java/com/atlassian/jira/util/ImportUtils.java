// Stand-in for Jira's ImportUtils: whether issue changes are indexed, per thread.
package com.atlassian.jira.util;

public final class ImportUtils {

	private static final ThreadLocal<Boolean> INDEX_ISSUES = new ThreadLocal<Boolean>();

	private ImportUtils() {
	}

	/** @return whether issues are indexed on change in this thread (true unless switched off) */
	public static boolean isIndexIssues() {
		return !Boolean.FALSE.equals(INDEX_ISSUES.get());
	}

	public static void setIndexIssues(boolean _indexIssues) {
		INDEX_ISSUES.set(Boolean.valueOf(_indexIssues));
	}
}
