// Stand-in for UPM's PluginLicenseRemovedEvent: the plugin's licence was removed.
package com.atlassian.upm.api.license.event;

public class PluginLicenseRemovedEvent {

	private final String pluginKey;

	public PluginLicenseRemovedEvent(String _pluginKey) {
		pluginKey = _pluginKey;
	}

	@Override
	public String toString() {
		return "PluginLicenseRemovedEvent[" + pluginKey + "]";
	}
}
