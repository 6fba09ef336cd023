// Stand-in for Jira's ErrorCollection: errors per field plus general error messages.
package com.atlassian.jira.util;

import java.util.Collection;
import java.util.Map;

public interface ErrorCollection {

	/** Adds an error on a field. */
	void addError(String _field, String _message);

	/** Adds an error not tied to a field. */
	void addErrorMessage(String _message);

	/** @return the errors by field */
	Map<String, String> getErrors();

	/** @return the errors not tied to a field */
	Collection<String> getErrorMessages();

	/** Adds every error of another collection. */
	default void addErrorCollection(ErrorCollection _errors) {
		if (_errors == null) {
			return;
		}
		for (Map.Entry<String, String> error : _errors.getErrors().entrySet()) {
			addError(error.getKey(), error.getValue());
		}
		for (String message : _errors.getErrorMessages()) {
			addErrorMessage(message);
		}
	}

	/** @return whether any field error or error message was added */
	default boolean hasAnyErrors() {
		return !getErrors().isEmpty() || !getErrorMessages().isEmpty();
	}
}
