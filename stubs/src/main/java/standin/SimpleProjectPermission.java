// Stand-in value object for Jira's ProjectPermission: a key and the i18n key of its name.
package standin;

import com.atlassian.jira.permission.ProjectPermission;
import com.atlassian.jira.security.plugin.ProjectPermissionKey;

public class SimpleProjectPermission implements ProjectPermission {

	private final ProjectPermissionKey key;
	private final String nameI18nKey;

	public SimpleProjectPermission(ProjectPermissionKey _key, String _nameI18nKey) {
		key = _key;
		nameI18nKey = _nameI18nKey;
	}

	public String getKey() {
		return key.permissionKey();
	}

	public ProjectPermissionKey getProjectPermissionKey() {
		return key;
	}

	public String getNameI18nKey() {
		return nameI18nKey;
	}

	@Override
	public boolean equals(Object _other) {
		return _other instanceof ProjectPermission && key.equals(((ProjectPermission) _other).getProjectPermissionKey());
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
