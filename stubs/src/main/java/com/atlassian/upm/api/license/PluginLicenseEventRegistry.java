// Stand-in for UPM's PluginLicenseEventRegistry: where a plugin registers listeners of its licence events.
package com.atlassian.upm.api.license;

public interface PluginLicenseEventRegistry {

	/** Registers an object whose @EventListener methods receive the plugin's licence events. */
	void register(Object _listener);
}
