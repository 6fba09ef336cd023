// Stand-in implementation of Jira's Project: a value object held by MemoryProjectManager.
package standin;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectCategory;

public class MemoryProject implements Project {

	private final Long id;
	private final String key;
	private final String name;
	private final ProjectCategory projectCategory;

	public MemoryProject(Long _id, String _key, String _name, ProjectCategory _projectCategory) {
		this.id = _id;
		this.key = _key;
		this.name = _name;
		this.projectCategory = _projectCategory;
	}

	public Long getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public ProjectCategory getProjectCategory() {
		return projectCategory;
	}

	@Override
	public boolean equals(Object _other) {
		return _other instanceof Project && id != null && id.equals(((Project) _other).getId());
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public String toString() {
		return key;
	}
}
