// Stand-in for Jira's FieldScreenRendererFactory: renders the screen of a transition or an issue operation.
package com.atlassian.jira.issue.fields.screen;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.issue.operation.IssueOperation;
import com.atlassian.jira.util.Predicate;
import com.opensymphony.workflow.loader.ActionDescriptor;

public interface FieldScreenRendererFactory
{
	/** @return the renderer of the transition's screen (empty when it has none) */
	FieldScreenRenderer getFieldScreenRenderer(Issue issue, ActionDescriptor actionDescriptor);

	/** @return the renderer of the operation's screen, keeping the fields that the predicate accepts */
	FieldScreenRenderer getFieldScreenRenderer(Issue issue, IssueOperation issueOperation, Predicate<? super Field> predicate);
}
