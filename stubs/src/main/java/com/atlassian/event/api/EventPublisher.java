// Stand-in for Atlassian Events' EventPublisher: handed to the plugin's components, which only keep it.
package com.atlassian.event.api;

public interface EventPublisher {
}
