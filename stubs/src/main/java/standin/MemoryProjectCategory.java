// Stand-in implementation of Jira's ProjectCategory: a value object.
package standin;

import com.atlassian.jira.project.ProjectCategory;

public class MemoryProjectCategory implements ProjectCategory {

	private final Long id;
	private final String name;

	public MemoryProjectCategory(Long _id, String _name) {
		this.id = _id;
		this.name = _name;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object _other) {
		return _other instanceof ProjectCategory && id != null && id.equals(((ProjectCategory) _other).getId());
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
