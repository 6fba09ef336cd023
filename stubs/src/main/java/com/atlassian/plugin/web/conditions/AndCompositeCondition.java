// Stand-in for Atlassian Plugins' AndCompositeCondition: shown only when every inner condition shows.
package com.atlassian.plugin.web.conditions;

import com.atlassian.plugin.web.Condition;

import java.util.Map;

public class AndCompositeCondition extends AbstractCompositeCondition {

	public boolean shouldDisplay(Map<String, Object> _context) {
		for (Condition condition : conditions) {
			if (!condition.shouldDisplay(_context)) {
				return false;
			}
		}
		return true;
	}
}
