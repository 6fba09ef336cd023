// Stand-in implementation of Atlassian Events' EventPublisher: listeners held in memory, events dispatched at once.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.atlassian.event.api.EventListener;
import com.atlassian.event.api.EventPublisher;

public class MemoryEventPublisher implements EventPublisher {

	private final List<Object> listeners = new CopyOnWriteArrayList<Object>();

	public void publish(Object _event) {
		dispatch(listeners, _event);
	}

	public void register(Object _listener) {
		if (_listener != null && !listeners.contains(_listener)) {
			listeners.add(_listener);
		}
	}

	public void unregister(Object _listener) {
		listeners.remove(_listener);
	}

	/** Forgets every listener. */
	public void clear() {
		listeners.clear();
	}

	/**
	 * Calls, in the calling thread, each listener's public @EventListener methods whose single parameter type
	 * accepts the event; what such a method throws is thrown on (checked ones wrapped).
	 *
	 * @return how many methods were called
	 */
	public static int dispatch(Iterable<Object> _listeners, Object _event) {
		int calls = 0;
		for (Object listener : _listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventListener.class) && method.getParameterTypes().length == 1
						&& method.getParameterTypes()[0].isInstance(_event)) {
					try {
						method.setAccessible(true);
						method.invoke(listener, _event);
						calls++;
					} catch (InvocationTargetException e) {
						if (e.getCause() instanceof RuntimeException) {
							throw (RuntimeException) e.getCause();
						}
						if (e.getCause() instanceof Error) {
							throw (Error) e.getCause();
						}
						throw new IllegalStateException("Listener " + method + " failed", e.getCause());
					} catch (IllegalAccessException e) {
						throw new IllegalStateException("Cannot call listener " + method, e);
					}
				}
			}
		}
		return calls;
	}
}
