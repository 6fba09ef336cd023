// Stand-in implementation of Jira's UserManager: users held in memory by key and by name.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;

public class MemoryUserManager implements UserManager {

	private final Map<String, ApplicationUser> byKey = new LinkedHashMap<String, ApplicationUser>();

	public synchronized ApplicationUser getUserByKey(String _userKey) {
		return _userKey == null ? null : byKey.get(_userKey);
	}

	public synchronized ApplicationUser getUserByName(String _userName) {
		if (_userName == null) {
			return null;
		}
		for (ApplicationUser user : byKey.values()) {
			if (_userName.equalsIgnoreCase(user.getUsername())) {
				return user;
			}
		}
		return null;
	}

	/** Adds (or replaces, by key) a user. */
	public synchronized ApplicationUser addUser(ApplicationUser _user) {
		ApplicationUser sameName = getUserByName(_user.getUsername());
		if (sameName != null && !sameName.getKey().equals(_user.getKey())) {
			throw new IllegalArgumentException("A user named " + _user.getUsername() + " exists already");
		}
		byKey.put(_user.getKey(), _user);
		return _user;
	}

	/** Creates an active user whose key is the lower-cased user name. */
	public ApplicationUser createUser(String _username, String _displayName, String _emailAddress) {
		return addUser(new SimpleApplicationUser(_username, _displayName, _emailAddress));
	}

	/** Forgets every user. */
	public synchronized void clear() {
		byKey.clear();
	}
}
