package com.garbelia.jira.common.workflow.condition;

/**
 * Thrown when a condition class cannot be loaded as a web condition
 */
public class ConditionLoadingException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 *
	 * @param _cause Why the condition could not be loaded
	 */
	public ConditionLoadingException(Exception _cause) {
		super(_cause);
	}
}
