// Stand-in implementation of Jira's GlobalPermissionManager: Jira's global permissions, granted per user in memory.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.atlassian.jira.permission.GlobalPermissionKey;
import com.atlassian.jira.permission.GlobalPermissionType;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.user.ApplicationUser;

import io.atlassian.fugue.Option;

/**
 * Knows Jira's own global permissions; grants are held per user key. As in Jira, a system administrator
 * also holds the Jira administrators permission. Anonymous users hold none.
 */
public class MemoryGlobalPermissionManager implements GlobalPermissionManager {

	private final Map<GlobalPermissionKey, GlobalPermissionType> types = new LinkedHashMap<GlobalPermissionKey, GlobalPermissionType>();
	private final Map<GlobalPermissionKey, Set<String>> grants = new HashMap<GlobalPermissionKey, Set<String>>();

	public MemoryGlobalPermissionManager() {
		GlobalPermissionKey[] keys = { GlobalPermissionKey.SYSTEM_ADMIN, GlobalPermissionKey.ADMINISTER, GlobalPermissionKey.USE,
				GlobalPermissionKey.USER_PICKER, GlobalPermissionKey.CREATE_SHARED_OBJECTS,
				GlobalPermissionKey.MANAGE_GROUP_FILTER_SUBSCRIPTIONS, GlobalPermissionKey.BULK_CHANGE };
		for (GlobalPermissionKey key : keys) {
			String i18nKey = "admin.global.permissions." + key.getKey();
			types.put(key, new GlobalPermissionType(key.getKey(), i18nKey));
		}
	}

	public synchronized Option<GlobalPermissionType> getGlobalPermission(GlobalPermissionKey _key) {
		return Option.option(types.get(_key));
	}

	public synchronized Collection<GlobalPermissionType> getAllGlobalPermissions() {
		return new ArrayList<GlobalPermissionType>(types.values());
	}

	public synchronized boolean hasPermission(GlobalPermissionKey _key, ApplicationUser _user) {
		if (_user == null || !types.containsKey(_key)) {
			return false;
		}
		return isGranted(_key, _user) || (GlobalPermissionKey.ADMINISTER.equals(_key) && isGranted(GlobalPermissionKey.SYSTEM_ADMIN, _user));
	}

	private boolean isGranted(GlobalPermissionKey _key, ApplicationUser _user) {
		Set<String> userKeys = grants.get(_key);
		return userKeys != null && userKeys.contains(_user.getKey());
	}

	/** Grants a global permission that Jira knows to a user. */
	public synchronized void grantPermission(GlobalPermissionKey _key, ApplicationUser _user) {
		if (!types.containsKey(_key)) {
			throw new IllegalArgumentException("Unknown global permission " + _key);
		}
		Set<String> userKeys = grants.get(_key);
		if (userKeys == null) {
			userKeys = new HashSet<String>();
			grants.put(_key, userKeys);
		}
		userKeys.add(_user.getKey());
	}

	/** Forgets every grant. */
	public synchronized void clear() {
		grants.clear();
	}
}
