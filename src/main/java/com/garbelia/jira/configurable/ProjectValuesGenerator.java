package com.garbelia.jira.configurable;

import com.atlassian.configurable.ValuesGenerator;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.permission.ProjectPermissions;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.user.ApplicationUser;

import fr.garbelia.logger.Logger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.map.ListOrderedMap;

/**
 * Return the list of project names, based on the logged in user
 */
public class ProjectValuesGenerator implements ValuesGenerator {
	private static final Logger log = Logger.getLogger(ProjectValuesGenerator.class);

	/**
	 * Return the ids and names of the projects the user can browse, or null if they cannot be retrieved.
	 */
	public Map<String, String> getValues(Map params) {
    // Reads the "ApplicationUser" key set by the subclasses. Without it, the logged-in user is
    // used, which is null for an anonymous request.
    ApplicationUser user = (ApplicationUser) params.get("ApplicationUser");
    if (user == null) {
      user = ComponentAccessor.getJiraAuthenticationContext().getLoggedInUser();
    }

    try {
      // Limited to the projects this user holds BROWSE_PROJECTS permission on.
      Collection<Project> userProjects = getPermissionManager().getProjects(ProjectPermissions.BROWSE_PROJECTS, user);
      // ListOrderedMap keeps the order in which getProjects returns them. Keys are project ids as
      // strings, and values are project names.
      Map returnMap = ListOrderedMap.decorate(new HashMap(userProjects.size()));

      for (Project project : userProjects) {
        returnMap.put(project.getId().toString(), project.getName());
      }
      return returnMap;

    } catch (Exception e) {
      // Log and return null
      log.error("Could not retrieve project values for this user: " + (user == null ? null : user.getName()), e);
    }
    // Reached only after an exception has been logged, so callers get null on any failure.
    return null;
  }

	private PermissionManager getPermissionManager() {
		return ComponentAccessor.getComponentOfType(PermissionManager.class);
	}
}
