// Stand-in implementation of Jira's FieldLayoutManager: one field layout for every issue, fields shown and optional unless set otherwise.
package standin;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.OrderableField;
import com.atlassian.jira.issue.fields.layout.field.FieldLayout;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutManager;

import java.util.HashSet;
import java.util.Set;

public class MemoryFieldLayoutManager implements FieldLayoutManager, FieldLayout
{
	private final Set<String> hiddenFieldIds = new HashSet<String>();
	private final Set<String> requiredFieldIds = new HashSet<String>();

	public FieldLayout getFieldLayout(Issue issue)
	{
		return this;
	}

	public synchronized FieldLayoutItem getFieldLayoutItem(OrderableField orderableField)
	{
		String id = orderableField.getId();
		return new Item(orderableField, hiddenFieldIds.contains(id), requiredFieldIds.contains(id));
	}

	public synchronized void setHidden(String fieldId, boolean hidden)
	{
		if (hidden)
		{
			hiddenFieldIds.add(fieldId);
		}
		else
		{
			hiddenFieldIds.remove(fieldId);
		}
	}

	public synchronized void setRequired(String fieldId, boolean required)
	{
		if (required)
		{
			requiredFieldIds.add(fieldId);
		}
		else
		{
			requiredFieldIds.remove(fieldId);
		}
	}

	/** Shows every field as optional again (between tests). */
	public synchronized void clear()
	{
		hiddenFieldIds.clear();
		requiredFieldIds.clear();
	}

	/** How one field is laid out. */
	public static class Item implements FieldLayoutItem
	{
		private final OrderableField orderableField;
		private final boolean hidden;
		private final boolean required;

		public Item(OrderableField orderableField, boolean hidden, boolean required)
		{
			this.orderableField = orderableField;
			this.hidden = hidden;
			this.required = required;
		}

		public OrderableField getOrderableField()
		{
			return orderableField;
		}

		public boolean isHidden()
		{
			return hidden;
		}

		public boolean isRequired()
		{
			return required;
		}
	}
}
