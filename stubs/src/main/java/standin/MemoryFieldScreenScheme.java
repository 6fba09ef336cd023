// Stand-in implementation of Jira's FieldScreenScheme: the screen of each issue operation, with a default screen.
package standin;

import com.atlassian.jira.issue.fields.screen.FieldScreen;
import com.atlassian.jira.issue.fields.screen.FieldScreenScheme;
import com.atlassian.jira.issue.operation.IssueOperation;

import java.util.HashMap;
import java.util.Map;

public class MemoryFieldScreenScheme implements FieldScreenScheme
{
	private final Map<IssueOperation, FieldScreen> screens = new HashMap<IssueOperation, FieldScreen>();

	/** @param issueOperation null for the default screen */
	public synchronized void setFieldScreen(IssueOperation issueOperation, FieldScreen fieldScreen)
	{
		screens.put(issueOperation, fieldScreen);
	}

	public synchronized FieldScreen getFieldScreen(IssueOperation issueOperation)
	{
		FieldScreen screen = screens.get(issueOperation);
		return screen != null ? screen : screens.get(null);
	}
}
