// Stand-in for Jira's ModifiedValue: the old and new value of a field being changed.
package com.atlassian.jira.issue;

public class ModifiedValue<V> {

	private final V oldValue;
	private final V newValue;

	public ModifiedValue(V _oldValue, V _newValue) {
		this.oldValue = _oldValue;
		this.newValue = _newValue;
	}

	public V getOldValue() {
		return oldValue;
	}

	public V getNewValue() {
		return newValue;
	}

	@Override
	public String toString() {
		return oldValue + " -> " + newValue;
	}
}
