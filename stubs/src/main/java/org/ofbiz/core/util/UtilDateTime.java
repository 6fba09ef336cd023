// Stand-in for OFBiz's UtilDateTime: the current time as a SQL timestamp.
package org.ofbiz.core.util;

import java.sql.Timestamp;

public class UtilDateTime {

	public static Timestamp nowTimestamp() {
		return new Timestamp(System.currentTimeMillis());
	}
}
