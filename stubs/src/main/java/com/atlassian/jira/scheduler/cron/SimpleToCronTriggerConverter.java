// Stand-in for Jira's SimpleToCronTriggerConverter: turns an old "every N milliseconds" service delay into a Quartz cron string.
package com.atlassian.jira.scheduler.cron;

import java.util.Calendar;
import java.util.Date;

public class SimpleToCronTriggerConverter {

	private static final long MINUTE = 60L * 1000L;
	private static final long HOUR = 60L * MINUTE;
	private static final long DAY = 24L * HOUR;

	/**
	 * Every N minutes (N dividing an hour), every N hours (N dividing a day), every day, every week or
	 * every N days (N months from 28 days on), starting at the minute/hour/day of the next fire time. A delay that fits none exactly is
	 * rounded up to the next one that does.
	 *
	 * @param _nextFireTime when the service would have run next
	 * @param _delayMillis the delay between two runs
	 */
	public ConversionResult convertToCronString(Date _nextFireTime, long _delayMillis) {
		Calendar next = Calendar.getInstance();
		next.setTime(_nextFireTime != null ? _nextFireTime : new Date());
		int minute = next.get(Calendar.MINUTE);
		int hour = next.get(Calendar.HOUR_OF_DAY);
		long delay = Math.max(_delayMillis, MINUTE);

		if (delay < HOUR) {
			int minutes = (int) ceil(delay, MINUTE);
			int every = divisorAtLeast(60, minutes);
			if (every == 60)
				return new ConversionResult("0 " + minute + " * * * ?");
			return new ConversionResult("0 " + (minute % every) + "/" + every + " * * * ?");
		}
		if (delay < DAY) {
			int hours = (int) ceil(delay, HOUR);
			int every = divisorAtLeast(24, hours);
			if (every == 24)
				return new ConversionResult("0 " + minute + " " + hour + " * * ?");
			return new ConversionResult("0 " + minute + " " + (hour % every) + "/" + every + " * * ?");
		}
		int days = (int) ceil(delay, DAY);
		if (days == 1)
			return new ConversionResult("0 " + minute + " " + hour + " * * ?");
		if (days == 7)
			return new ConversionResult("0 " + minute + " " + hour + " ? * " + next.get(Calendar.DAY_OF_WEEK));
		if (days >= 28) {
			// about N months: on the same day of the month, every N months (N dividing a year)
			int every = divisorAtLeast(12, Math.min(12, (days + 15) / 30));
			int month = next.get(Calendar.MONTH) + 1;
			String months = every == 1 ? "*" : ((month - 1) % every + 1) + "/" + every;
			return new ConversionResult("0 " + minute + " " + hour + " " + next.get(Calendar.DAY_OF_MONTH) + " " + months + " ?");
		}
		// day of month restarts each month: the last interval of a month may be shorter
		int firstDay = (next.get(Calendar.DAY_OF_MONTH) - 1) % days + 1;
		return new ConversionResult("0 " + minute + " " + hour + " " + firstDay + "/" + days + " * ?");
	}

	private static long ceil(long _value, long _unit) {
		return (_value + _unit - 1) / _unit;
	}

	/** @return the smallest divisor of _whole that is at least _value (_whole itself at most) */
	private static int divisorAtLeast(int _whole, int _value) {
		for (int d = Math.max(1, _value); d < _whole; d++) {
			if (_whole % d == 0)
				return d;
		}
		return _whole;
	}
}
