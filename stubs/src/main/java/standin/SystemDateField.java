// Stand-in for one of Jira's system date fields (due date, created, updated).
package standin;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.fields.DateField;

import java.util.function.BiConsumer;
import java.util.function.Function;

public class SystemDateField extends SystemField implements DateField
{
	public SystemDateField(String id, String name, Function<Issue, Object> reader, BiConsumer<MutableIssue, Object> writer)
	{
		super(id, name, reader, writer);
	}
}
