// Stand-in for Jira's GlobalPermissionType: a global permission's key and the i18n keys of its name and description.
package com.atlassian.jira.permission;

public class GlobalPermissionType {

	private final GlobalPermissionKey key;
	private final String nameI18nKey;
	private final String descriptionI18nKey;
	private final boolean anonymousAllowed;

	public GlobalPermissionType(String _key, String _nameI18nKey, String _descriptionI18nKey, boolean _anonymousAllowed) {
		key = GlobalPermissionKey.of(_key);
		nameI18nKey = _nameI18nKey;
		descriptionI18nKey = _descriptionI18nKey;
		anonymousAllowed = _anonymousAllowed;
	}

	public String getKey() {
		return key.getKey();
	}

	public GlobalPermissionKey getGlobalPermissionKey() {
		return key;
	}

	public String getNameI18nKey() {
		return nameI18nKey;
	}

	public String getDescriptionI18nKey() {
		return descriptionI18nKey;
	}

	public boolean isAnonymousAllowed() {
		return anonymousAllowed;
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
