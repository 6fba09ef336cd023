// Stand-in value object: a Jira user that is also its own Crowd directory user.
package standin;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.user.ApplicationUser;

/** A user held by the stand-in host; equal to another when the keys are equal. */
public class SimpleApplicationUser implements ApplicationUser, User {

	private final String key;
	private final String username;
	private final String displayName;
	private final String emailAddress;
	private final boolean active;

	public SimpleApplicationUser(String _key, String _username, String _displayName, String _emailAddress, boolean _active) {
		key = _key;
		username = _username;
		displayName = _displayName;
		emailAddress = _emailAddress;
		active = _active;
	}

	/** An active user whose key is the lower-cased user name. */
	public SimpleApplicationUser(String _username, String _displayName, String _emailAddress) {
		this(_username.toLowerCase(), _username, _displayName, _emailAddress, true);
	}

	public String getKey() {
		return key;
	}

	public String getUsername() {
		return username;
	}

	public String getName() {
		return username;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Real Jira wraps a separate Crowd directory user; this stub returns the same object as both.
	 */
	public User getDirectoryUser() {
		return this;
	}

	@Override
	public boolean equals(Object _other) {
		return _other instanceof SimpleApplicationUser && key != null && key.equals(((SimpleApplicationUser) _other).key);
	}

	@Override
	public int hashCode() {
		return key == null ? 0 : key.hashCode();
	}

	@Override
	public String toString() {
		return username + "(" + key + ")";
	}
}
