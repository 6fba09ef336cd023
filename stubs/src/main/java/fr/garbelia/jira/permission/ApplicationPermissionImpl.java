// Stand-in for Garbelia's ApplicationPermissionImpl: wraps a Jira ProjectPermission or GlobalPermissionType.
package fr.garbelia.jira.permission;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.permission.GlobalPermissionType;
import com.atlassian.jira.permission.ProjectPermission;
import com.atlassian.jira.security.JiraAuthenticationContext;

/**
 * A permission over a Jira project or global permission; its name is its i18n name key translated.
 */
public class ApplicationPermissionImpl implements ApplicationPermission
{
	private final String key;
	private final String nameI18nKey;

	public ApplicationPermissionImpl(ProjectPermission _projectPermission)
	{
		key = _projectPermission.getKey();
		nameI18nKey = _projectPermission.getNameI18nKey();
	}

	public ApplicationPermissionImpl(GlobalPermissionType _globalPermission)
	{
		key = _globalPermission.getKey();
		nameI18nKey = _globalPermission.getNameI18nKey();
	}

	public String getKey()
	{
		return key;
	}

	public String getName()
	{
		JiraAuthenticationContext context = ComponentAccessor.getJiraAuthenticationContext();
		if (nameI18nKey == null || context == null || context.getI18nHelper() == null)
		{
			return nameI18nKey != null ? nameI18nKey : key;
		}
		return context.getI18nHelper().getText(nameI18nKey);
	}

	@Override
	public String toString()
	{
		return getName();
	}
}
