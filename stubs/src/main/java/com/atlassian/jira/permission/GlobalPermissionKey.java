// Stand-in for Jira's GlobalPermissionKey: the key naming a global permission, with Jira's own ones.
package com.atlassian.jira.permission;

public final class GlobalPermissionKey {

	public static final GlobalPermissionKey SYSTEM_ADMIN = new GlobalPermissionKey("sysadmin");
	public static final GlobalPermissionKey ADMINISTER = new GlobalPermissionKey("admin");
	public static final GlobalPermissionKey USE = new GlobalPermissionKey("use");
	public static final GlobalPermissionKey USER_PICKER = new GlobalPermissionKey("user_picker");
	public static final GlobalPermissionKey CREATE_SHARED_OBJECTS = new GlobalPermissionKey("create_shared_objects");
	public static final GlobalPermissionKey MANAGE_GROUP_FILTER_SUBSCRIPTIONS = new GlobalPermissionKey("manage_group_filter_subscriptions");
	public static final GlobalPermissionKey BULK_CHANGE = new GlobalPermissionKey("bulk_change");

	private final String key;

	private GlobalPermissionKey(String _key) {
		key = _key;
	}

	/** @return the key of that name (it may name no permission Jira knows) */
	public static GlobalPermissionKey of(String _key) {
		return new GlobalPermissionKey(_key);
	}

	/** @return the key, e.g. admin */
	public String getKey() {
		return key;
	}

	@Override
	public boolean equals(Object _other) {
		if (!(_other instanceof GlobalPermissionKey)) {
			return false;
		}
		String otherKey = ((GlobalPermissionKey) _other).key;
		return key == null ? otherKey == null : key.equals(otherKey);
	}

	@Override
	public int hashCode() {
		return key == null ? 0 : key.hashCode();
	}

	@Override
	public String toString() {
		return key;
	}
}
