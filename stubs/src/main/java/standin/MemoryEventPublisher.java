// Stand-in implementation of Atlassian Events' EventPublisher (which the plugin only keeps); its dispatch serves UPM's registry.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.atlassian.event.api.EventListener;
import com.atlassian.event.api.EventPublisher;

public class MemoryEventPublisher implements EventPublisher {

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
