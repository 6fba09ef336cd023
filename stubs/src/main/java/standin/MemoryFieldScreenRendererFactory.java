// Stand-in implementation of Jira's FieldScreenRendererFactory: renders screens from the FieldScreenManager's screens and the field layout.
package standin;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.issue.fields.FieldManager;
import com.atlassian.jira.issue.fields.OrderableField;
import com.atlassian.jira.issue.fields.layout.field.FieldLayout;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutManager;
import com.atlassian.jira.issue.fields.screen.FieldScreen;
import com.atlassian.jira.issue.fields.screen.FieldScreenRenderLayoutItem;
import com.atlassian.jira.issue.fields.screen.FieldScreenRenderer;
import com.atlassian.jira.issue.fields.screen.FieldScreenRendererFactory;
import com.atlassian.jira.issue.fields.screen.FieldScreenScheme;
import com.atlassian.jira.issue.fields.screen.issuetype.IssueTypeScreenSchemeManager;
import com.atlassian.jira.issue.operation.IssueOperation;
import com.atlassian.jira.util.Predicate;
import com.atlassian.jira.workflow.WorkflowActionsBean;
import com.opensymphony.workflow.loader.ActionDescriptor;

import java.util.ArrayList;
import java.util.List;

public class MemoryFieldScreenRendererFactory implements FieldScreenRendererFactory
{
	/** The transition's view screen (its meta attribute), or no field when it has none. */
	public FieldScreenRenderer getFieldScreenRenderer(Issue issue, ActionDescriptor actionDescriptor)
	{
		return render(issue, new WorkflowActionsBean().getFieldScreenForView(actionDescriptor), null);
	}

	/** The screen that the issue's screen scheme gives to the operation. */
	public FieldScreenRenderer getFieldScreenRenderer(Issue issue, IssueOperation issueOperation, Predicate<? super Field> predicate)
	{
		FieldScreenScheme scheme = ComponentAccessor.getComponent(IssueTypeScreenSchemeManager.class).getFieldScreenScheme(issue);
		return render(issue, scheme.getFieldScreen(issueOperation), predicate);
	}

	private FieldScreenRenderer render(Issue issue, FieldScreen screen, Predicate<? super Field> predicate)
	{
		List<FieldScreenRenderLayoutItem> items = new ArrayList<FieldScreenRenderLayoutItem>();
		if (screen != null)
		{
			FieldManager fieldManager = ComponentAccessor.getFieldManager();
			FieldLayoutManager layoutManager = ComponentAccessor.getFieldLayoutManager();
			FieldLayout layout = layoutManager == null ? null : layoutManager.getFieldLayout(issue);
			for (String fieldId : screen.getFieldIds())
			{
				Field field = fieldManager.getField(fieldId);
				if (field instanceof OrderableField && (predicate == null || predicate.evaluate(field)))
				{
					OrderableField orderableField = (OrderableField) field;
					items.add(new MemoryFieldScreenRenderer.Item(orderableField, layout == null ? null : layout.getFieldLayoutItem(orderableField)));
				}
			}
		}
		return new MemoryFieldScreenRenderer(items);
	}
}
