// Stand-in for SAL's PluginUpgradeTask: a plugin's data upgrade, run once per build number when the plugin is enabled.
package com.atlassian.sal.api.upgrade;

import java.util.Collection;

import com.atlassian.sal.api.message.Message;

public interface PluginUpgradeTask {

	/** @return the build number this task brings the plugin's data to */
	int getBuildNumber();

	String getShortDescription();

	/** @return errors to report, or null when all went well */
	Collection<Message> doUpgrade() throws Exception;

	/** @return the key of the plugin whose data this task upgrades */
	String getPluginKey();
}
