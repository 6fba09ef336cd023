// Stand-in for Garbelia's ApplicationPermission: a Jira project or global permission by key and name.
package fr.garbelia.jira.permission;

public interface ApplicationPermission
{
	/** @return the permission key */
	String getKey();

	/** @return the permission's (translated) name */
	String getName();
}
