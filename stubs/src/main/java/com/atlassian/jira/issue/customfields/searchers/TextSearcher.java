// Stand-in for Jira's TextSearcher: the free-text searcher of custom fields, base of the plugin's own.
package com.atlassian.jira.issue.customfields.searchers;

import com.atlassian.jira.issue.customfields.CustomFieldSearcher;
import com.atlassian.jira.issue.customfields.searchers.transformer.CustomFieldInputHelper;
import com.atlassian.jira.jql.operand.JqlOperandResolver;
import com.atlassian.jira.web.FieldVisibilityManager;

public class TextSearcher implements CustomFieldSearcher
{
	protected final FieldVisibilityManager fieldVisibilityManager;
	protected final JqlOperandResolver jqlOperandResolver;
	protected final CustomFieldInputHelper customFieldInputHelper;

	/**
	 * This stub only stores its arguments and has no init, in which Jira's TextSearcher sets up
	 * its indexing, search input and JQL handling.
	 */
	public TextSearcher(FieldVisibilityManager fieldVisibilityManager, JqlOperandResolver jqlOperandResolver, CustomFieldInputHelper customFieldInputHelper)
	{
		this.fieldVisibilityManager = fieldVisibilityManager;
		this.jqlOperandResolver = jqlOperandResolver;
		this.customFieldInputHelper = customFieldInputHelper;
	}
}
