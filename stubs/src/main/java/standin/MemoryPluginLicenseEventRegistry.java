// Stand-in implementation of UPM's PluginLicenseEventRegistry: listeners held in memory, licence events published by hand.
package standin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.atlassian.upm.api.license.PluginLicenseEventRegistry;

public class MemoryPluginLicenseEventRegistry implements PluginLicenseEventRegistry {

	private final List<Object> listeners = new CopyOnWriteArrayList<Object>();

	public void register(Object _listener) {
		if (_listener != null && !listeners.contains(_listener)) {
			listeners.add(_listener);
		}
	}

	/** Stand-in only: calls each registered listener's @EventListener methods that accept the event; returns how many. */
	public int publish(Object _event) {
		return MemoryEventPublisher.dispatch(listeners, _event);
	}
}
