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

	public void unregister(Object _listener) {
		listeners.remove(_listener);
	}

	/**
	 * Stand-in only: calls each registered listener's public @EventListener methods whose single parameter
	 * type accepts the event.
	 *
	 * @return how many methods were called
	 */
	public int publish(Object _event) {
		return MemoryEventPublisher.dispatch(listeners, _event);
	}

	/** Forgets every listener. */
	public void clear() {
		listeners.clear();
	}
}
