// Stand-in for Jira's SimpleErrorCollection: an ErrorCollection held in memory.
package com.atlassian.jira.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Field errors keep insertion order, a repeated field replacing its message; general messages keep
 * duplicates.
 */
public class SimpleErrorCollection implements ErrorCollection {

	private final Map<String, String> errors = new LinkedHashMap<String, String>();
	private final Collection<String> errorMessages = new ArrayList<String>();

	public void addError(String _field, String _message) {
		errors.put(_field, _message);
	}

	public void addErrorMessage(String _message) {
		errorMessages.add(_message);
	}

	public Map<String, String> getErrors() {
		return errors;
	}

	public Collection<String> getErrorMessages() {
		return errorMessages;
	}

	@Override
	public String toString() {
		return "Errors: " + errors + "\nError Messages: " + errorMessages;
	}
}
