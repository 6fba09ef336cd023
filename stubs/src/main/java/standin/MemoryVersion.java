// Stand-in implementation of Jira's Version: a value object.
package standin;

import com.atlassian.jira.project.version.Version;

public class MemoryVersion implements Version {

	private final Long id;
	private final String name;

	public MemoryVersion(Long _id, String _name) {
		this.id = _id;
		this.name = _name;
	}

	public Long getId() {
		return id;
	}

	@Override
	public boolean equals(Object _other) {
		return _other instanceof Version && id != null && id.equals(((Version) _other).getId());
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
