// Stand-in implementation of Jira's FieldScreenScheme: the screen of each issue operation, as a caller sets it.
package standin;

import com.atlassian.jira.issue.fields.screen.FieldScreen;
import com.atlassian.jira.issue.fields.screen.FieldScreenScheme;
import com.atlassian.jira.issue.operation.IssueOperation;

import java.util.HashMap;
import java.util.Map;

public class MemoryFieldScreenScheme implements FieldScreenScheme
{
	private final Map<IssueOperation, FieldScreen> screens = new HashMap<IssueOperation, FieldScreen>();

	/** Sets the screen of that operation (null: the default screen, for the operations without their own). */
	public synchronized void setFieldScreen(IssueOperation issueOperation, FieldScreen fieldScreen)
	{
		screens.put(issueOperation, fieldScreen);
	}

	public synchronized FieldScreen getFieldScreen(IssueOperation issueOperation)
	{
		return screens.containsKey(issueOperation) ? screens.get(issueOperation) : screens.get(null);
	}

	/** Forgets every screen (between tests). */
	synchronized void clear()
	{
		screens.clear();
	}
}
