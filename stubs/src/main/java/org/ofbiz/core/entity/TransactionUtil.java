// Stand-in for OFBiz's TransactionUtil: the memory store has no transactions, a rollback request is only recorded.
package org.ofbiz.core.entity;

public class TransactionUtil {

	private static volatile boolean rollbackOnly;

	/** Called by OSWorkflow 2.7.0's OfbizWorkflowContext when a workflow step fails: records the request. */
	public static void setRollbackOnly() throws GenericTransactionException {
		rollbackOnly = true;
	}

	/** @return whether a rollback was requested since the last {@link #clearRollbackOnly()} */
	public static boolean isRollbackOnly() {
		return rollbackOnly;
	}

	public static void clearRollbackOnly() {
		rollbackOnly = false;
	}
}
