// Stand-in for Garbelia's ApplicationPermissionManager: Jira's permissions grouped by i18n group key (a component).
package fr.garbelia.jira.permission;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.permission.GlobalPermissionType;
import com.atlassian.jira.permission.ProjectPermission;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.security.PermissionManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lists Jira's permissions as {@link ApplicationPermission}s, read from Jira's managers on each call.
 */
public class ApplicationPermissionManager
{
	/** Group key of the global permissions */
	public static final String GLOBAL_PERMISSIONS = "admin.globalpermissions.global.permissions";

	/** Group key of the project permissions (the stand-in's project permissions carry no category) */
	public static final String PROJECT_PERMISSIONS = "admin.permission.group.project.permissions";

	public ApplicationPermissionManager()
	{
	}

	/**
	 * @return group i18n key -> (permission key -> permission): project permissions under {@link #PROJECT_PERMISSIONS},
	 *         global ones under {@link #GLOBAL_PERMISSIONS}
	 */
	public Map<String, Map<String, ApplicationPermission>> getGroupedApplicationPermissions()
	{
		Map<String, Map<String, ApplicationPermission>> groups = new LinkedHashMap<String, Map<String, ApplicationPermission>>();

		PermissionManager permissionManager = (PermissionManager) ComponentAccessor.getComponent(PermissionManager.class);
		Map<String, ApplicationPermission> projects = new LinkedHashMap<String, ApplicationPermission>();
		for (ProjectPermission projectPermission : permissionManager.getAllProjectPermissions())
		{
			ApplicationPermission permission = new ApplicationPermissionImpl(projectPermission);
			projects.put(permission.getKey(), permission);
		}
		groups.put(PROJECT_PERMISSIONS, projects);

		GlobalPermissionManager globalPermissionManager = (GlobalPermissionManager) ComponentAccessor.getComponent(GlobalPermissionManager.class);
		Map<String, ApplicationPermission> globals = new LinkedHashMap<String, ApplicationPermission>();
		for (GlobalPermissionType type : globalPermissionManager.getAllGlobalPermissions())
		{
			ApplicationPermission permission = new ApplicationPermissionImpl(type);
			globals.put(permission.getKey(), permission);
		}
		groups.put(GLOBAL_PERMISSIONS, globals);

		return groups;
	}
}
