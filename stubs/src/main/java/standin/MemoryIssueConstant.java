// Stand-in implementation of Jira's IssueConstant: the value object that MemoryStatus and MemoryIssueType share.
package standin;

import com.atlassian.jira.issue.IssueConstant;

public abstract class MemoryIssueConstant implements IssueConstant {

	private final String id;
	private final String name;
	private final String iconUrl;

	protected MemoryIssueConstant(String _id, String _name, String _iconUrl) {
		this.id = _id;
		this.name = _name;
		this.iconUrl = _iconUrl;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	/** Constants of the same class are equal when their ids are. */
	@Override
	public boolean equals(Object _other) {
		return _other != null && _other.getClass() == getClass() && id != null
				&& id.equals(((IssueConstant) _other).getId());
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
