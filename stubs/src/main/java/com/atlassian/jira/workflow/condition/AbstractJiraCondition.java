// Stand-in for Jira's AbstractJiraCondition: base of OSWorkflow conditions, giving the calling user.
package com.atlassian.jira.workflow.condition;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.opensymphony.workflow.Condition;
import com.opensymphony.workflow.WorkflowContext;

import java.util.Map;

public abstract class AbstractJiraCondition implements Condition {

	/**
	 * @return the user named by the "username" arg, else the caller of the workflow context
	 *         (transient var "context"), or null for an anonymous caller
	 */
	protected ApplicationUser getCallerUser(Map transientVars, Map args) {
		String userKey = args != null ? (String) args.get("username") : null;
		if (userKey == null || userKey.length() == 0) {
			WorkflowContext context = (WorkflowContext) transientVars.get("context");
			userKey = context != null ? context.getCaller() : null;
		}
		if (userKey == null) {
			return null;
		}
		return ComponentAccessor.getComponentOfType(UserManager.class).getUserByKey(userKey);
	}
}
