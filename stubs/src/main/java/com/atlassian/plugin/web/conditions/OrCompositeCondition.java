// Stand-in for Atlassian Plugins' OrCompositeCondition: shown as soon as one inner condition shows.
package com.atlassian.plugin.web.conditions;

import com.atlassian.plugin.web.Condition;

import java.util.Map;

public class OrCompositeCondition extends AbstractCompositeCondition {

	public boolean shouldDisplay(Map<String, Object> _context) {
		for (Condition condition : conditions) {
			if (condition.shouldDisplay(_context)) {
				return true;
			}
		}
		return false;
	}
}
