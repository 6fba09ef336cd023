// Stand-in for Jira's ObjectConfigurationException: a service's configuration could not be read.
package com.atlassian.configurable;

public class ObjectConfigurationException extends Exception {

	public ObjectConfigurationException(String _message) {
		super(_message);
	}

	public ObjectConfigurationException(String _message, Throwable _cause) {
		super(_message, _cause);
	}
}
