// Stand-in for Atlassian Core's EasyMap: builds a map in one call.
package com.atlassian.core.util.map;

import java.util.HashMap;
import java.util.Map;

public final class EasyMap {

	private EasyMap() {
	}

	/** @return a new modifiable map of the given key, value, key, value, ... */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Map build(Object... _keysAndValues) {
		if (_keysAndValues.length % 2 != 0) {
			throw new IllegalArgumentException("keys and values must come in pairs");
		}
		Map map = new HashMap();
		for (int i = 0; i < _keysAndValues.length; i += 2) {
			map.put(_keysAndValues[i], _keysAndValues[i + 1]);
		}
		return map;
	}
}
