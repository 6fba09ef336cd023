// Stand-in implementation of Jira's Status: a value object.
package standin;

import com.atlassian.jira.issue.status.Status;

public class MemoryStatus extends MemoryIssueConstant implements Status {

	public MemoryStatus(String _id, String _name, String _iconUrl) {
		super(_id, _name, _iconUrl);
	}
}
