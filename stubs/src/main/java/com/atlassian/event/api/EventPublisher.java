// Stand-in for Atlassian Events' EventPublisher: hands events to the registered listeners' @EventListener methods.
package com.atlassian.event.api;

public interface EventPublisher {

	/** Calls each registered listener's @EventListener methods whose parameter accepts the event. */
	void publish(Object _event);

	void register(Object _listener);

	void unregister(Object _listener);
}
