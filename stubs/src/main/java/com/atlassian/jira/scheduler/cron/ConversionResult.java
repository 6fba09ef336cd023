// Stand-in for Jira's ConversionResult: a cron string converted from a fixed delay.
package com.atlassian.jira.scheduler.cron;

public class ConversionResult {

	public final String cronString;

	public ConversionResult(String _cronString) {
		this.cronString = _cronString;
	}
}
