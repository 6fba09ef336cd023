// Stand-in for Atlassian Plugins' web Condition: decides whether a web fragment is shown for a context.
package com.atlassian.plugin.web;

import java.util.Map;

public interface Condition {

	/** @return true when the fragment is shown for this context */
	boolean shouldDisplay(Map<String, Object> _context);
}
