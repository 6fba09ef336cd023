// Stand-in for Atlassian Core's EasyList: builds a list in one call.
package com.atlassian.core.util.collection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class EasyList {

	private EasyList() {
	}

	/** @return a new modifiable list of the given items, in order */
	@SafeVarargs
	@SuppressWarnings("varargs")
	public static <T> List<T> build(T... _items) {
		return new ArrayList<T>(Arrays.asList(_items));
	}
}
