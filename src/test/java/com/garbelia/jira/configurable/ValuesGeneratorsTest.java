/*
 * Checks the configurable values generators that list projects, project categories and saved
 * filters as maps from id to name. Bob may browse Alpha and eve may browse Beta, and each owns one
 * filter. With bob logged in, the Candidate generators list only what bob may see and add a None
 * entry, while the plain project and filter generators take their user from the ApplicationUser
 * parameter.
 */
package com.garbelia.jira.configurable;

import static org.junit.Assert.assertEquals;

import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.permission.ProjectPermissions;
import com.atlassian.jira.user.ApplicationUser;

import fr.garbelia.myaa.PluginTestCase;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import standin.MemoryPermissionManager;
import standin.MemoryProjectManager;
import standin.MemorySearchRequestManager;
import standin.MemoryUserManager;

public class ValuesGeneratorsTest extends PluginTestCase
{

	@Test
	public void offersWhatTheUserMaySeeWithNone()
	{
		MemoryProjectManager projects = host.get(MemoryProjectManager.class);
		ApplicationUser bob = host.get(MemoryUserManager.class).createUser("bob", "Bob", null);
		ApplicationUser eve = host.get(MemoryUserManager.class).createUser("eve", "Eve", null);
		MemoryPermissionManager permissions = host.get(MemoryPermissionManager.class);
		// Alpha is created first and so gets id 10000; it carries the only category, Inside. Beta
		// gets 10001.
		permissions.grantPermission(ProjectPermissions.BROWSE_PROJECTS, projects.createProject("A", "Alpha", projects.createProjectCategory("Inside")), bob);
		permissions.grantPermission(ProjectPermissions.BROWSE_PROJECTS, projects.createProject("B", "Beta", null), eve);
		for (ApplicationUser owner : Arrays.asList(bob, eve))
		{
			SearchRequest filter = new SearchRequest();
			filter.setName(owner.getName() + "'s");
			filter.setOwner(owner);
			host.get(MemorySearchRequestManager.class).create(filter);
		}
		host.login(bob);

		// The Candidate generators put None last, under the key -1.
		assertEquals("{10000=Alpha, -1=None}", new CandidateProjectsValuesGenerator().getValues(null).toString());
		assertEquals("{10001=Beta}", new ProjectValuesGenerator().getValues(Collections.singletonMap("ApplicationUser", eve)).toString());
		// The plain category generator puts None first, under a null key, unlike its Candidate
		// counterpart.
		assertEquals("{null=None, 10000=Inside}", new ProjectCategoryValuesGenerator().getValues(null).toString());
		assertEquals("{10000=Inside, -1=None}", new CandidateProjectCategoryValuesGenerator().getValues(null).toString());
		assertEquals("{10000=bob's, -1=None}", new CandidateSearchRequestValuesGenerator().getValues(null).toString());
		// Given eve as the ApplicationUser parameter, the generator lists only eve's filter, with
		// no None entry.
		assertEquals("{10001=eve's}", new SearchRequestValuesGenerator().getValues(Collections.singletonMap("ApplicationUser", eve)).toString());
	}
}
