// Stand-in for Jira's GlobalPermissionType: a global permission's key and the i18n key of its name.
package com.atlassian.jira.permission;

public class GlobalPermissionType {

	private final GlobalPermissionKey key;
	private final String nameI18nKey;

	public GlobalPermissionType(String _key, String _nameI18nKey) {
		key = GlobalPermissionKey.of(_key);
		nameI18nKey = _nameI18nKey;
	}

	public String getKey() {
		return key.getKey();
	}

	public String getNameI18nKey() {
		return nameI18nKey;
	}

	@Override
	public boolean equals(Object _other) {
		return _other instanceof GlobalPermissionType && key.equals(((GlobalPermissionType) _other).key);
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}

	@Override
	public String toString() {
		return key.toString();
	}
}
