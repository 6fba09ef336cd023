// Stand-in for OFBiz's GenericEntityException: the checked failure of an entity operation.
package org.ofbiz.core.entity;

public class GenericEntityException extends Exception {

	public GenericEntityException(String _message) {
		super(_message);
	}

	public GenericEntityException(String _message, Throwable _cause) {
		super(_message, _cause);
	}
}
