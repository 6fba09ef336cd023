// Stand-in for UPM's PluginLicenseCheckEvent: asks the plugin to check its licence (which may be absent).
package com.atlassian.upm.api.license.event;

import com.atlassian.upm.api.license.entity.PluginLicense;
import com.atlassian.upm.api.util.Option;

public class PluginLicenseCheckEvent {

	private final String pluginKey;
	private final Option<PluginLicense> license;

	public PluginLicenseCheckEvent(String _pluginKey, Option<PluginLicense> _license) {
		pluginKey = _pluginKey;
		license = _license;
	}

	public Option<PluginLicense> getLicense() {
		return license;
	}

	@Override
	public String toString() {
		return "PluginLicenseCheckEvent[" + pluginKey + ", " + license + "]";
	}
}
