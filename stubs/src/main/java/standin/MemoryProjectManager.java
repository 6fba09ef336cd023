// Stand-in implementation of Jira's ProjectManager: projects and project categories held in memory.
package standin;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectCategory;
import com.atlassian.jira.project.ProjectManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MemoryProjectManager implements ProjectManager {

	private final Map<Long, MemoryProject> projects = new LinkedHashMap<Long, MemoryProject>();
	private final Map<Long, ProjectCategory> categories = new LinkedHashMap<Long, ProjectCategory>();
	private long nextProjectId = 10000;
	private long nextCategoryId = 10000;

	public synchronized Project getProjectObj(Long _id) {
		return _id == null ? null : projects.get(_id);
	}

	public synchronized Project getProjectObjByKey(String _key) {
		for (Project project : projects.values()) {
			if (project.getKey().equals(_key)) {
				return project;
			}
		}
		return null;
	}

	public synchronized List<Project> getProjectObjects() {
		return new ArrayList<Project>(projects.values());
	}

	public synchronized Collection<ProjectCategory> getAllProjectCategories() {
		return new ArrayList<ProjectCategory>(categories.values());
	}

	/** Creates a project (its key must be new), in a category or none. */
	public synchronized Project createProject(String _key, String _name, ProjectCategory _category) {
		if (_key == null || getProjectObjByKey(_key) != null) {
			throw new IllegalArgumentException("Project key missing or taken: " + _key);
		}
		MemoryProject project = new MemoryProject(Long.valueOf(nextProjectId++), _key, _name, _category);
		projects.put(project.getId(), project);
		return project;
	}

	public synchronized ProjectCategory createProjectCategory(String _name) {
		ProjectCategory category = new MemoryProjectCategory(Long.valueOf(nextCategoryId++), _name);
		categories.put(category.getId(), category);
		return category;
	}

	/** Forgets every project and category (between tests). */
	public synchronized void clear() {
		projects.clear();
		categories.clear();
		nextProjectId = 10000;
		nextCategoryId = 10000;
	}
}
