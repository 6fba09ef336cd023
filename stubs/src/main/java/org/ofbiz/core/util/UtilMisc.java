// Stand-in for OFBiz's UtilMisc: builds the field maps given to entity finders.
package org.ofbiz.core.util;

import java.util.HashMap;
import java.util.Map;

public class UtilMisc {

	public static <V> Map<String, V> toMap(String _name1, V _value1) {
		Map<String, V> map = new HashMap<String, V>();
		map.put(_name1, _value1);
		return map;
	}
}
