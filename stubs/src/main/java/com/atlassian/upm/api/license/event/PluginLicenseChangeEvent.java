// Stand-in for UPM's PluginLicenseChangeEvent: the plugin's licence was added or changed.
package com.atlassian.upm.api.license.event;

import com.atlassian.upm.api.license.entity.PluginLicense;

public class PluginLicenseChangeEvent {

	private final String pluginKey;
	private final PluginLicense license;

	public PluginLicenseChangeEvent(String _pluginKey, PluginLicense _license) {
		pluginKey = _pluginKey;
		license = _license;
	}

	/** @return the new licence */
	public PluginLicense getLicense() {
		return license;
	}

	@Override
	public String toString() {
		return "PluginLicenseChangeEvent[" + pluginKey + "]";
	}
}
