// Stand-in implementation of Jira's IssueType: a value object.
package standin;

import com.atlassian.jira.issue.issuetype.IssueType;

public class MemoryIssueType extends MemoryIssueConstant implements IssueType {

	public MemoryIssueType(String _id, String _name, String _iconUrl) {
		super(_id, _name, _iconUrl);
	}
}
