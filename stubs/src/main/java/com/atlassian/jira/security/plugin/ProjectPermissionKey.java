// Stand-in for Jira's ProjectPermissionKey: the key naming a project permission.
package com.atlassian.jira.security.plugin;

public final class ProjectPermissionKey {

	private final String key;

	public ProjectPermissionKey(String _key) {
		if (_key == null) {
			throw new IllegalArgumentException("key is required");
		}
		key = _key;
	}

	/** @return the key, e.g. BROWSE_PROJECTS */
	public String permissionKey() {
		return key;
	}

	@Override
	public boolean equals(Object _other) {
		return _other instanceof ProjectPermissionKey && key.equals(((ProjectPermissionKey) _other).key);
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}

	@Override
	public String toString() {
		return key;
	}
}
