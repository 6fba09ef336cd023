// Stand-in for one of Jira's system fields (summary, fix versions...): read and written through the issue's own getters and setters.
package standin;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.ModifiedValue;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.fields.NavigableField;
import com.atlassian.jira.issue.fields.OrderableField;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.issue.util.IssueChangeHolder;

import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class SystemField implements OrderableField, NavigableField
{
	private final String id;
	private final String name;
	private final Function<Issue, Object> reader;
	private final BiConsumer<MutableIssue, Object> writer;

	/** @param writer null for a read-only field */
	public SystemField(String id, String name, Function<Issue, Object> reader, BiConsumer<MutableIssue, Object> writer)
	{
		this.id = id;
		this.name = name;
		this.reader = reader;
		this.writer = writer;
	}

	public String getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public void populateFromIssue(Map<String, Object> fieldValuesHolder, Issue issue)
	{
		fieldValuesHolder.put(id, reader.apply(issue));
	}

	public void updateIssue(FieldLayoutItem fieldLayoutItem, MutableIssue issue, Map<String, Object> fieldValueHolder)
	{
		writer.accept(issue, fieldValueHolder.get(id));
	}

	public void updateValue(FieldLayoutItem fieldLayoutItem, Issue issue, ModifiedValue modifiedValue, IssueChangeHolder issueChangeHolder)
	{
		if (writer == null)
		{
			throw new UnsupportedOperationException("stand-in: the system field " + id + " is read-only");
		}
		MemoryFieldManager.storeValue(issue, this, modifiedValue, writer, issueChangeHolder);
	}

	@Override
	public String toString()
	{
		return name + " (" + id + ")";
	}
}
