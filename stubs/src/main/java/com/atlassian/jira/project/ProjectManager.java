// Stand-in for Jira's ProjectManager: projects and categories held in memory by the stand-in host (standin.MemoryProjectManager).
package com.atlassian.jira.project;

import java.util.Collection;
import java.util.List;

public interface ProjectManager {

	/** @return the project of that id, or null */
	Project getProjectObj(Long _id);

	/** @return the project of that key, or null */
	Project getProjectObjByKey(String _key);

	List<Project> getProjectObjects();

	Collection<ProjectCategory> getAllProjectCategories();
}
