// Stand-in implementation of UPM's PluginLicenseManager: no plugin ever has a licence here.
package standin;

import com.atlassian.upm.api.license.PluginLicenseManager;
import com.atlassian.upm.api.license.entity.PluginLicense;
import com.atlassian.upm.api.util.Option;

/** Answers for one plugin key; {@link #getLicense()} is always none, and nothing can change that. */
public class MemoryPluginLicenseManager implements PluginLicenseManager {

	private final String pluginKey;

	public MemoryPluginLicenseManager(String _pluginKey) {
		pluginKey = _pluginKey;
	}

	public String getPluginKey() {
		return pluginKey;
	}

	public Option<PluginLicense> getLicense() {
		return Option.none(PluginLicense.class);
	}
}
