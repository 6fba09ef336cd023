// Stand-in implementation of Jira's FieldLayoutManager: one field layout for every issue, every field shown.
package standin;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.OrderableField;
import com.atlassian.jira.issue.fields.layout.field.FieldLayout;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutManager;

public class MemoryFieldLayoutManager implements FieldLayoutManager, FieldLayout
{
	private static final FieldLayoutItem SHOWN = () -> false;

	/**
	 * Ignores the issue; Jira picks by project and issue type.
	 */
	public FieldLayout getFieldLayout(Issue issue)
	{
		return this;
	}

	public FieldLayoutItem getFieldLayoutItem(OrderableField orderableField)
	{
		return SHOWN;
	}
}
