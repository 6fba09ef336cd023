// Stand-in for OFBiz's GenericTransactionException: named in the exception table of OSWorkflow 2.7.0's OfbizWorkflowContext.
package org.ofbiz.core.entity;

public class GenericTransactionException extends GenericEntityException {

	public GenericTransactionException(String _message) {
		super(_message);
	}
}
