// Stand-in for Jira's OrderableField: a field that can be put on screens, filled from an issue and updated.
package com.atlassian.jira.issue.fields;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.ModifiedValue;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.issue.util.IssueChangeHolder;

import java.util.Map;

public interface OrderableField extends Field
{
	/** Puts the issue's current value of this field in the holder, under the field id. */
	void populateFromIssue(Map<String, Object> fieldValuesHolder, Issue issue);

	/** Sets the holder's value on the issue, unstored (custom fields hold CustomFieldParams). */
	void updateIssue(FieldLayoutItem fieldLayoutItem, MutableIssue issue, Map<String, Object> fieldValueHolder);

	/** Stores the new value of the modified value for that issue. */
	void updateValue(FieldLayoutItem fieldLayoutItem, Issue issue, ModifiedValue modifiedValue, IssueChangeHolder issueChangeHolder);
}
