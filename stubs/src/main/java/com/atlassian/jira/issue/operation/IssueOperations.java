// Stand-in for Jira's IssueOperations: the screenable issue operations (create 0, edit 1, view 2) and their lookup by id.
package com.atlassian.jira.issue.operation;

public final class IssueOperations {

	public static final ScreenableIssueOperation CREATE_ISSUE_OPERATION = new Operation(0L, "admin.issue.operations.create");
	public static final ScreenableIssueOperation EDIT_ISSUE_OPERATION = new Operation(1L, "admin.issue.operations.edit");
	public static final ScreenableIssueOperation VIEW_ISSUE_OPERATION = new Operation(2L, "admin.issue.operations.view");

	private static final ScreenableIssueOperation[] ALL = { CREATE_ISSUE_OPERATION, EDIT_ISSUE_OPERATION, VIEW_ISSUE_OPERATION };

	private IssueOperations() {
	}

	/** @return the screenable operation of that id, or null when there is none */
	public static ScreenableIssueOperation getIssueOperation(Long _id) {
		for (ScreenableIssueOperation operation : ALL) {
			if (operation.getId().equals(_id)) {
				return operation;
			}
		}
		return null;
	}

	private static final class Operation implements ScreenableIssueOperation {

		private final Long id;
		private final String nameKey;

		Operation(long _id, String _nameKey) {
			this.id = Long.valueOf(_id);
			this.nameKey = _nameKey;
		}

		public Long getId() {
			return id;
		}

		@Override
		public String toString() {
			return nameKey;
		}
	}
}
