/*
 * Checks the HTML that IssueDetailsRenderer builds for links to issues and projects, links on a
 * summary, and status or issue-type icons. Links are built from the configured base URL, except
 * getHtmlURLtoIssue, which uses the current request while one is set on the WebWork ActionContext.
 * A parent P-1 and a sub-task P-2 are stored so the key-based rendering can show both. The last
 * assertion shows that once the user may browse the project, the parent key becomes a link instead
 * of plain text.
 */
package com.garbelia.jira.issue;

import static org.junit.Assert.assertEquals;

import com.atlassian.jira.config.properties.APKeys;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.permission.ProjectPermissions;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.garbelia.jira.component.ComponentProvider;
import com.garbelia.jira.issue.renderer.IssueDetailsRenderer;

import fr.garbelia.myaa.PluginTestCase;

import java.lang.reflect.Proxy;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

import standin.MemoryIssue;
import standin.MemoryIssueManager;
import standin.MemoryIssueType;
import standin.MemoryPermissionManager;
import standin.MemoryProjectManager;
import standin.MemoryStatus;
import standin.MemoryUserManager;
import webwork.action.ActionContext;

public class IssueDetailsRendererTest extends PluginTestCase
{

	@Test
	public void rendersLinksAndIconsWithTheBaseUrl() throws Exception
	{
		host.get(ApplicationProperties.class).setString(APKeys.JIRA_BASEURL, "http://localhost:8080/jira");
		IssueDetailsRenderer renderer = ComponentProvider.loadComponentClass(IssueDetailsRenderer.class, Collections.emptyList());
		Project project = host.get(MemoryProjectManager.class).createProject("P", "Pets", null);
		MemoryIssue parent = new MemoryIssue();
		parent.setProjectObject(project);
		parent.setSummary("Cats & dogs");
		parent.setStatus(new MemoryStatus("1", "Open", "images/open.png"));
		parent.setIssueType(new MemoryIssueType("1", "Task", ""));
		MemoryIssueManager issues = host.get(MemoryIssueManager.class);
		// The first createIssue stores the parent as P-1; the sub-task is built from it and so
		// shares its summary. Clearing its key and id lets the second createIssue give it P-2.
		MemoryIssue subTask = new MemoryIssue(issues.createIssue(parent));
		subTask.setParentId(parent.getId());
		subTask.setKey(null);
		subTask.setId(null);
		MutableIssue child = issues.createIssue(subTask);

		// The proxy answers getRequestURL with an https address on port 8443, getServerPort with
		// 8443, getServerName with localhost, and every other method with /jira, which serves as
		// the context path.
		ActionContext.setRequest((HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(_proxy, _method, _args) -> _method.getName().equals("getRequestURL") ? new StringBuffer("https://localhost:8443/jira/browse/P-1")
						: _method.getName().equals("getServerPort") ? (Object) 8443 : _method.getName().equals("getServerName") ? "localhost" : "/jira"));
		try
		{
			// While the request is set, the link takes https and port 8443 from the request, not
			// the http base URL.
			assertEquals("<a href=\"https://localhost:8443/jira/browse/P-2\"> P-2</a>", renderer.getHtmlURLtoIssue("P-2"));
		}
		finally
		{
			// Clearing the request in finally keeps it out of the base-URL assertions below, even
			// when the assertion above fails.
			ActionContext.setRequest(null);
		}
		assertEquals("<a href=\"http://localhost:8080/jira/secure/BrowseProject.jspa?id=10000\"> Pets</a>", renderer.getHtmlURLtoProject(project.getId()));
		// The summary is HTML-escaped, so & becomes &amp;, and the key moves into the title
		// attribute.
		assertEquals("<a href=\"http://localhost:8080/jira/browse/P-1\" title =\"P-1\"> Cats &amp; dogs</a>", renderer.getHtmlURLtoIssueOnSummary(parent));
		assertEquals("<img src='http://localhost:8080/jira/images/open.png' height='16' title='Open' />", renderer.getImgSrctoStatusIcon(parent));
		// The issue type was given an empty icon URL, and the renderer then returns an empty
		// string rather than an img tag.
		assertEquals("", renderer.getImgSrctoIssueTypeIcon(parent));
		String link = "<img src='http://localhost:8080/jira/images/icons/link_out_bot.gif' width='16' height='16' border='0' align='absmiddle' alt='' />"
				+ "<a href=\"http://localhost:8080/jira/browse/P-2\" title =\"Cats &amp; dogs\"> P-2</a>";
		// Before bob is logged in with browse permission, the parent key is shown as small plain
		// text above the sub-task link, whose title is the shared summary.
		assertEquals("<span style='font-size:0.7em;'>P-1</span><br/>" + link, renderer.getHtmlURLstoIssuesOnKey(child));
		ApplicationUser bob = host.get(MemoryUserManager.class).createUser("bob", "Bob", null);
		host.get(MemoryPermissionManager.class).grantPermission(ProjectPermissions.BROWSE_PROJECTS, project, bob);
		host.login(bob);
		// Now that bob may browse the project, the parent key is a link in the same small font,
		// followed by the same sub-task link.
		assertEquals("<a href=\"http://localhost:8080/jira/browse/P-1\" title =\"Cats &amp; dogs\" style='font-size:0.7em; text-decoration: none;'  > P-1</a><br/>"
				+ link, renderer.getHtmlURLstoIssuesOnKey(child));
	}
}
