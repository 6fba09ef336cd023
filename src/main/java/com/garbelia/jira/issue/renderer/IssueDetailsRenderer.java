package com.garbelia.jira.issue.renderer;

import com.garbelia.jira.util.JiraUrlUtil;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueConstant;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.util.velocity.VelocityRequestContext;
import com.atlassian.jira.web.bean.PermissionCheckBean;
import com.opensymphony.util.TextUtils;

import java.text.MessageFormat;

/**
 * Set a set of useful functions for rendering issue details.
 * 
 */
public class IssueDetailsRenderer {

	protected final ProjectManager projectManager;
	protected VelocityRequestContext velocityRequestContext;
	protected JiraUrlUtil jiraUrlUtil;

	boolean hasMultiURL = false;
	protected static String JiraUrlBase;

	/**
	 * Constructor
	 * 
	 * @param _projectManager
	 * @param _applicationProperties
	 */
	public IssueDetailsRenderer(ProjectManager _projectManager, ApplicationProperties _applicationProperties) {
		// Every URL this class builds starts with the base returned by getJIRAUrlBase, which comes
		// from this helper.
		projectManager = _projectManager;
		jiraUrlUtil = new JiraUrlUtil(_applicationProperties);
	}

	public String getJIRAUrlBase() {
		return jiraUrlUtil.getJIRAUrlBase();
	}

	/**
	 * Return the project name on JIRA Project Url. example :
	 * <code><a
	 * href="http://localhost:8080/secure/BrowseProject.jspa?id=10002">ADSL</a></code>
	 * 
	 * @param _projectId
	 * @return Displayed text in designated format.
	 */
	public String getHtmlURLtoProject(Long _projectId) throws Exception {
		// Expects the id of an existing project, because the name is read directly from the lookup
		// result. The name is inserted without HTML encoding.
		String projectName = projectManager.getProjectObj(_projectId).getName();
		return "<a href=\"" + getJIRAUrlBase() + "/secure/BrowseProject.jspa?id=" + _projectId + "\"> " + projectName
				+ "</a>";
	}

	/**
	 * Return the JIRA issue URL for the given issue key URL. URL key is used as
	 * label
	 * 
	 * @param _issueKey
	 * @return Displayed text in designated format.
	 */
	public String getHtmlURLtoIssue(String _issueKey) throws Exception {
		return getHtmlURLtoIssue(_issueKey, _issueKey);
	}

	public String getHtmlURLtoIssue(Issue _issue) throws Exception {
		return getHtmlURLtoIssue(_issue.getKey());
	}

	/**
	 * Return the JIRA issue URL for the given issue key URL.
	 * 
	 * @param _issueKey
	 * @param _issueLabel
	 * @return Displayed text in designated format.
	 */
	public String getHtmlURLtoIssue(String _issueKey, String _issueLabel) throws Exception {
		// Only the label is HTML-encoded. The key goes into the href unchanged.
		return "<a href=\"" + getJIRAUrlBase() + "/browse/" + _issueKey + "\"> " + TextUtils.htmlEncode(_issueLabel)
				+ "</a>";
	}

	/**
	 * Return the JIRA issue URL for the given issue.
	 * 
	 * @param _issue
	 * @return Displayed text in designated format.
	 */
	public String getHtmlURLtoIssueOnSummary(Issue _issue) throws Exception {
		// The summary is the link text here and the key is the tooltip; getHtmlURLtoIssueOnKey
		// swaps the two.
		return "<a href=\"" + getJIRAUrlBase() + "/browse/" + _issue.getKey() + "\" title =\"" + _issue.getKey()
				+ "\"> " + TextUtils.htmlEncode(_issue.getSummary()) + "</a>";
	}

	/**
	 * Return the JIRA issue URL for the given issue.
	 * 
	 * @param _issue
	 * @return Displayed text in designated format.
	 */
	public String getHtmlURLtoIssueOnKey(Issue _issue) throws Exception {
		return "<a href=\"" + getJIRAUrlBase() + "/browse/" + _issue.getKey() + "\" title =\""
				+ TextUtils.htmlEncode(_issue.getSummary()) + "\"> " + _issue.getKey() + "</a>";
	}

	/**
	 * Return the HTML image tag on JIRA image icons.
	 * 
	 * @param _iconURL
	 *            icon image Path
	 * @param _iconTitle
	 *            Title string for this image
	 * @return HTML code to display image.
	 */
	public String getConstantImg(String _iconURL, String _iconTitle) {
		return MessageFormat.format("<img src=''{0}/{1}'' height=''16'' title=''{2}'' />",
				new String[] { getJIRAUrlBase(), _iconURL, _iconTitle });
	}

	/**
	 * Return the HTML imge tag from JIRA Constant Icon Url.
	 * 
	 * @param _issueConstant
	 *            Constant with iconUrl defined as Icon URL and name defined as
	 *            iend name
	 * @return Displayed icon as image, empty string if no icon is defined.
	 */
	public String getImgSrctoConstantIcon(IssueConstant _issueConstant) throws Exception {
		StringBuffer imgSrc = new StringBuffer();
		String iconUrl = _issueConstant.getIconUrl();
		// A null, empty or "/" icon URL counts as no icon, so an empty string is returned instead
		// of a broken image.
		if ((iconUrl != null) && !("".equals(iconUrl)) && !("/".equals(iconUrl))) {
			imgSrc.append(getConstantImg(_issueConstant.getIconUrl(), _issueConstant.getName()));
		}
		return imgSrc.toString();
	}

	/**
	 * Return HTML image element for config's status icon. example :
	 * <code><img src="http://localhost:8080/images/icons/status_open.gif" height="16" title="Open" /></code>
	 * 
	 * @param _issue
	 * @return Displayed text in designated format, empty string if no icon is defined.
	 */
	public String getImgSrctoStatusIcon(Issue _issue) throws Exception {
		return getImgSrctoConstantIcon(_issue.getStatusObject());
	}

	/**
	 * Return HTML image element for this issue config type's icon. example :
	 * <code><img src="http://localhost:8080/images/icons/status_open.gif" height="16" title="Open" /></code>
	 * 
	 * @param _issue
	 * @return Displayed text in designated format, empty string if no icon is defined.
	 */
	public String getImgSrctoIssueTypeIcon(Issue _issue) throws Exception {
		return getImgSrctoConstantIcon(_issue.getIssueTypeObject());
	}

	/**
	 * Return a formatted HTML display of the given issue (use for lists dsplay,
	 * reports or emails). Display in HTML :
	 * <ul>
	 * <li>link to parent for sub task
	 * <li>link to the given issue
	 * </ul>
	 * 
	 * <pre>
	 * ADSL-123
	 * Mantis-764
	 * </pre>
	 * 
	 */
	public String getHtmlURLstoIssuesOnKey(Issue _issue) throws Exception {
		StringBuffer buf = new StringBuffer();

		// GET parent if Sub-task
		if (_issue.isSubTask()) {
			Issue parentIssue = _issue.getParentObject();
			// When the user cannot see the parent, only its key is shown as plain text, with no
			// link and no summary.
			if (getPermissionCheckerBean().isIssueVisible(parentIssue)) {
				buf.append("<a href=\"" + getJIRAUrlBase() + "/browse/" + parentIssue.getKey() + "\" title =\""
						+ TextUtils.htmlEncode(parentIssue.getSummary())
						+ "\" style='font-size:0.7em; text-decoration: none;'  > " + parentIssue.getKey() + "</a><br/>");
			} else {
				buf.append("<span style='font-size:0.7em;'>" + parentIssue.getKey() + "</span><br/>");
			}
			// The arrow icon sits between the parent line and the sub-task link below it.
			buf.append("<img src='" + getJIRAUrlBase()
					+ "/images/icons/link_out_bot.gif' width='16' height='16' border='0' align='absmiddle' alt='' />");
		}

		buf.append("<a href=\"" + getJIRAUrlBase() + "/browse/" + _issue.getKey() + "\" title =\""
				+ TextUtils.htmlEncode(_issue.getSummary()) + "\"> " + _issue.getKey() + "</a>");

		return buf.toString();
	}

	private PermissionCheckBean getPermissionCheckerBean() {
		// A new bean is created on every call, so nothing is cached between checks.
		return new PermissionCheckBean();
	}

}
