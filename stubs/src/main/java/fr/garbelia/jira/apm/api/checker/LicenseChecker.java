// Stand-in for Garbelia's APM LicenseChecker: what a plugin's licence checker answers (the plugin implements it).
package fr.garbelia.jira.apm.api.checker;

import com.atlassian.upm.api.license.entity.PluginLicense;

public interface LicenseChecker
{
	/** @return <tt>true</tt> if the plugin has a valid licence (checks logged) */
	boolean validateLicense();

	/** @return <tt>true</tt> if the plugin has a valid licence */
	boolean validateLicense(boolean _verbose);

	/** @return <tt>true</tt> if a licence is set up */
	boolean isLicenseSetup();

	/** @return the key of the checked plugin */
	String getPluginKey();

	/** @return the plugin's licence */
	PluginLicense getPluginLicense();

	/** @return <tt>true</tt> if the licence is a valid evaluation one */
	boolean isValidEvaluationLicense();

	/** @return a description of the licence */
	String getLicenseDetails();
}
