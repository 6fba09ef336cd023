// Stand-in for Atlassian Plugins' AbstractCompositeCondition: a condition made of other conditions.
package com.atlassian.plugin.web.conditions;

import com.atlassian.plugin.web.Condition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AbstractCompositeCondition implements Condition {

	protected List<Condition> conditions = new ArrayList<Condition>();

	/** Adds one more condition to the composite. */
	public void addCondition(Condition _condition) {
		conditions.add(_condition);
	}

	public abstract boolean shouldDisplay(Map<String, Object> _context);
}
