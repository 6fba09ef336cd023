// Stand-in for Jira's ConversionResult: a cron string converted from a fixed delay.
package com.atlassian.jira.scheduler.cron;

public class ConversionResult {

	/** True when the cron string fires less often than the delay asked for (the delay was rounded up). */
	public final boolean hasLoweredFrequency;

	public final String cronString;

	public ConversionResult(boolean _hasLoweredFrequency, String _cronString) {
		this.hasLoweredFrequency = _hasLoweredFrequency;
		this.cronString = _cronString;
	}
}
