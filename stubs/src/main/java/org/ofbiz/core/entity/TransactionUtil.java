// Stand-in for OFBiz's TransactionUtil: the memory store has no transactions, so a rollback request does nothing.
package org.ofbiz.core.entity;

/**
 * OFBiz marks the active transaction rollback-only; nothing here is undone.
 */
public class TransactionUtil {

	/** Called by OSWorkflow 2.7.0's OfbizWorkflowContext when a workflow step fails. */
	public static void setRollbackOnly() throws GenericTransactionException {
	}
}
