// Stand-in implementation of Jira's ApplicationProperties: Jira's global text settings held in memory.
package standin;

import java.util.HashMap;
import java.util.Map;

import com.atlassian.jira.config.properties.ApplicationProperties;

public class MemoryApplicationProperties implements ApplicationProperties {

	private final Map<String, String> strings = new HashMap<String, String>();

	public synchronized String getString(String _key) {
		return strings.get(_key);
	}

	public synchronized void setString(String _key, String _value) {
		if (_value == null) {
			strings.remove(_key);
		} else {
			strings.put(_key, _value);
		}
	}

	/** Forgets every setting. */
	public synchronized void clear() {
		strings.clear();
	}
}
