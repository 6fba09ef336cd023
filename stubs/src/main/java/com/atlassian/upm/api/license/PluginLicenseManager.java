// Stand-in for UPM's PluginLicenseManager: the licence of the plugin that asks.
package com.atlassian.upm.api.license;

import com.atlassian.upm.api.license.entity.PluginLicense;
import com.atlassian.upm.api.util.Option;

public interface PluginLicenseManager {

	/** @return the key of the plugin this manager answers for */
	String getPluginKey();

	/** @return the plugin's licence, or none when it has none */
	Option<PluginLicense> getLicense();
}
