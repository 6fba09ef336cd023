/*
 * Tests three helpers in a host built by PluginTestCase: RunAs, which runs a body as another user,
 * WorkflowHelper, which names and describes a transition from its meta attributes, and
 * PermissionCompatibilityHelper, which checks browse rights on a project. Users and projects come
 * from managers fetched through host, the current user is set with host.login, and each assertion
 * reads what the helper returns or who Jira reports as logged in.
 */
package com.garbelia.jira;

import static org.junit.Assert.*;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.permission.ProjectPermissions;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.garbelia.jira.common.workflow.factory.WorkflowNoInputConditionFactoryImpl;
import com.garbelia.jira.common.workflow.helper.WorkflowHelper;
import com.garbelia.jira.security.RunAs;
import com.garbelia.jira.util.PermissionCompatibilityHelper;
import com.opensymphony.workflow.loader.ActionDescriptor;

import fr.garbelia.myaa.PluginTestCase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import standin.MemoryPermissionManager;
import standin.MemoryProjectManager;
import standin.MemoryUserManager;

public class HelpersTest extends PluginTestCase
{

	@Test
	public void runsAsTheUserThenRestoresThePreviousOne()
	{
		ApplicationUser admin = host.get(MemoryUserManager.class).createUser("admin", "Admin", null);
		ApplicationUser bob = host.get(MemoryUserManager.class).createUser("bob", "Bob", null);
		host.login(admin);
		List<ApplicationUser> seen = new ArrayList<ApplicationUser>();
		// Nothing calls run() on this object, yet the assertion below expects bob to be recorded
		// twice, so building a RunAs is enough to execute its body as the given user.
		new RunAs(bob.getDirectoryUser())
		{
			protected void run()
			{
				seen.add(ComponentAccessor.getJiraAuthenticationContext().getLoggedInUser());
			}
		};
		// This body throws and the test has no try block, so RunAs catches the failure; the last
		// assertion shows admin is logged in again even after the exception.
		new RunAs(bob.getDirectoryUser())
		{
			protected void run() throws Exception
			{
				seen.add(ComponentAccessor.getJiraAuthenticationContext().getLoggedInUser());
				throw new Exception("failed on purpose");
			}
		};
		assertEquals(Arrays.asList(bob, bob), seen);
		assertEquals(admin, ComponentAccessor.getJiraAuthenticationContext().getLoggedInUser());
	}

	@Test
	public void transitionNamesAndPermissions()
	{
		ActionDescriptor action = new ActionDescriptor();
		action.setName("Keep");
		assertEquals("Keep", WorkflowHelper.getWorkflowTransitionDisplayName(action));
		// A title key that does not resolve leaves the plain action name; a key that does resolve,
		// common.words.save giving Save, replaces it.
		action.getMetaAttributes().put("jira.i18n.title", "no.such.key");
		assertEquals("Keep", WorkflowHelper.getWorkflowTransitionDisplayName(action));
		action.getMetaAttributes().put("jira.i18n.title", "common.words.save");
		action.getMetaAttributes().put("jira.description", "Saves it");
		assertEquals("Save", WorkflowHelper.getWorkflowTransitionDisplayName(action));
		assertEquals("Saves it", WorkflowHelper.getWorkflowTransitionDescription(action));

		WorkflowNoInputConditionFactoryImpl factory = new WorkflowNoInputConditionFactoryImpl();
		// The no-input factory returns no Velocity parameters and keeps no descriptor arguments,
		// whatever it is given.
		assertTrue(factory.getVelocityParams("view", action).isEmpty());
		assertTrue(factory.getDescriptorParams(Collections.singletonMap("a", "b")).isEmpty());

		Project project = host.get(MemoryProjectManager.class).createProject("P", "P", null);
		ApplicationUser bob = host.get(MemoryUserManager.class).createUser("bob", "Bob", null);
		// The same call goes from false to true once the grant is made, so the result is read
		// again on each call rather than kept.
		assertFalse(PermissionCompatibilityHelper.hasBrowsePermission(project, bob));
		host.get(MemoryPermissionManager.class).grantPermission(ProjectPermissions.BROWSE_PROJECTS, project, bob);
		assertTrue(PermissionCompatibilityHelper.hasBrowsePermission(project, bob));
	}
}
