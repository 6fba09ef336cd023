// Stand-in for UPM's PluginLicense: a plugin's licence, valid or not.
package com.atlassian.upm.api.license.entity;

import com.atlassian.upm.api.util.Option;

public interface PluginLicense {

	boolean isValid();

	/** @return why the licence is not valid, or none */
	Option<LicenseError> getError();

	boolean isEvaluation();

	String getDescription();
}
