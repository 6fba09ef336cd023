// Stand-in for Atlassian Plugins' web Condition: decides whether a web fragment is shown for a context.
package com.atlassian.plugin.web;

import com.atlassian.plugin.PluginParseException;

import java.util.Map;

public interface Condition {

	/** Receives the condition's params from the plugin descriptor. */
	void init(Map<String, String> _params) throws PluginParseException;

	/** @return true when the fragment is shown for this context */
	boolean shouldDisplay(Map<String, Object> _context);
}
