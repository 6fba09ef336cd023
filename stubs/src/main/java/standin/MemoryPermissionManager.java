// Stand-in implementation of Jira's PermissionManager: Jira's project permissions, granted per user per project in memory.
package standin;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.atlassian.jira.permission.ProjectPermission;
import com.atlassian.jira.permission.ProjectPermissions;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.security.plugin.ProjectPermissionKey;
import com.atlassian.jira.user.ApplicationUser;

import io.atlassian.fugue.Option;

/**
 * Knows the project permissions listed in {@link ProjectPermissions}. A grant to the null user is a grant
 * to anyone, logged in or not (Jira's "Anyone").
 */
public class MemoryPermissionManager implements PermissionManager {

	private static final String ANYONE = "";

	private final Map<ProjectPermissionKey, ProjectPermission> permissions = new LinkedHashMap<ProjectPermissionKey, ProjectPermission>();
	private final Map<Long, Project> projects = new LinkedHashMap<Long, Project>();
	/** user key (ANYONE for anyone) -> project id -> permissions */
	private final Map<String, Map<Long, Set<ProjectPermissionKey>>> grants = new HashMap<String, Map<Long, Set<ProjectPermissionKey>>>();

	public MemoryPermissionManager() {
		for (Field field : ProjectPermissions.class.getFields()) {
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == ProjectPermissionKey.class) {
				try {
					ProjectPermissionKey key = (ProjectPermissionKey) field.get(null);
					permissions.put(key, new SimpleProjectPermission(key, "admin.permissions." + key.permissionKey()));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	public synchronized Option<ProjectPermission> getProjectPermission(ProjectPermissionKey _key) {
		return Option.option(permissions.get(_key));
	}

	public synchronized Collection<ProjectPermission> getAllProjectPermissions() {
		return new ArrayList<ProjectPermission>(permissions.values());
	}

	public synchronized boolean hasPermission(ProjectPermissionKey _key, Project _project, ApplicationUser _user) {
		if (_project == null || _project.getId() == null) {
			return false;
		}
		// Grants are looked up directly by user key and project id, unlike Jira, which resolves
		// project permissions through the project's permission scheme, so no scheme, role or group
		// changes the answer here.
		return isGranted(ANYONE, _project.getId(), _key) || (_user != null && isGranted(_user.getKey(), _project.getId(), _key));
	}

	public synchronized Collection<Project> getProjects(ProjectPermissionKey _key, ApplicationUser _user) {
		Collection<Project> result = new ArrayList<Project>();
		// The only candidates are projects named in some grant since the last clear, because this
		// map fills only in grantPermission, unlike Jira, which checks every project it holds.
		for (Project project : projects.values()) {
			if (hasPermission(_key, project, _user)) {
				result.add(project);
			}
		}
		return result;
	}

	private boolean isGranted(String _userKey, Long _projectId, ProjectPermissionKey _key) {
		Map<Long, Set<ProjectPermissionKey>> byProject = grants.get(_userKey);
		Set<ProjectPermissionKey> keys = byProject == null ? null : byProject.get(_projectId);
		return keys != null && keys.contains(_key);
	}

	/** Grants a project permission that Jira knows to a user (null: anyone) in a project. */
	public synchronized void grantPermission(ProjectPermissionKey _key, Project _project, ApplicationUser _user) {
		if (!permissions.containsKey(_key)) {
			throw new IllegalArgumentException("Unknown project permission " + _key);
		}
		projects.put(_project.getId(), _project);
		String userKey = _user == null ? ANYONE : _user.getKey();
		Map<Long, Set<ProjectPermissionKey>> byProject = grants.get(userKey);
		if (byProject == null) {
			byProject = new HashMap<Long, Set<ProjectPermissionKey>>();
			grants.put(userKey, byProject);
		}
		Set<ProjectPermissionKey> keys = byProject.get(_project.getId());
		if (keys == null) {
			keys = new HashSet<ProjectPermissionKey>();
			byProject.put(_project.getId(), keys);
		}
		keys.add(_key);
	}

	/** Forgets every grant. */
	public synchronized void clear() {
		grants.clear();
		projects.clear();
	}
}
