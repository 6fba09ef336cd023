// Stand-in implementation of Jira's FieldScreenRenderer: a screen as shown for an issue, in one tab.
package standin;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.OrderableField;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.issue.fields.screen.FieldScreenRenderLayoutItem;
import com.atlassian.jira.issue.fields.screen.FieldScreenRenderTab;
import com.atlassian.jira.issue.fields.screen.FieldScreenRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MemoryFieldScreenRenderer implements FieldScreenRenderer, FieldScreenRenderTab
{
	private final List<FieldScreenRenderLayoutItem> items;

	public MemoryFieldScreenRenderer(List<FieldScreenRenderLayoutItem> items)
	{
		this.items = new ArrayList<FieldScreenRenderLayoutItem>(items);
	}

	public List<FieldScreenRenderTab> getFieldScreenRenderTabs()
	{
		// Every item sits in one tab, which is this object itself, unlike Jira's renderer, which
		// gives one tab for each tab of the screen.
		return Collections.<FieldScreenRenderTab>singletonList(this);
	}

	public List<FieldScreenRenderLayoutItem> getFieldScreenRenderLayoutItemsForProcessing()
	{
		return items;
	}

	/** One field of the screen with its layout. */
	public static class Item implements FieldScreenRenderLayoutItem
	{
		private final OrderableField orderableField;
		private final FieldLayoutItem fieldLayoutItem;

		public Item(OrderableField orderableField, FieldLayoutItem fieldLayoutItem)
		{
			this.orderableField = orderableField;
			this.fieldLayoutItem = fieldLayoutItem;
		}

		public boolean isShow(Issue issue)
		{
			return fieldLayoutItem == null || !fieldLayoutItem.isHidden();
		}

		public OrderableField getOrderableField()
		{
			return orderableField;
		}

		public FieldLayoutItem getFieldLayoutItem()
		{
			return fieldLayoutItem;
		}
	}
}
