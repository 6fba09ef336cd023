// Stand-in for Jira's JiraWebActionSupport: base of Jira's webwork 1 actions (i18n texts, request, return URL and redirect), also an ErrorCollection.
package com.atlassian.jira.web.action;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.util.ErrorCollection;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import webwork.action.ActionSupport;
import webwork.action.ServletActionContext;

public class JiraWebActionSupport extends ActionSupport implements ErrorCollection {

	private static final long serialVersionUID = 1L;

	/** The request being served (taken when the action is built and again when it runs). */
	protected transient HttpServletRequest request;

	private String returnUrl;

	public JiraWebActionSupport() {
		request = ServletActionContext.getRequest();
	}

	@Override
	public String execute() throws Exception {
		HttpServletRequest current = ServletActionContext.getRequest();
		if (current != null) {
			request = current;
		}
		return super.execute();
	}

	/** @return the text of that key in the current user's language (Jira's and the plugins' i18n) */
	@Override
	public String getText(String _key) {
		return ComponentAccessor.getJiraAuthenticationContext().getI18nHelper().getText(_key);
	}

	/** @return the request being served, or null outside a request */
	public HttpServletRequest getHttpRequest() {
		HttpServletRequest current = ServletActionContext.getRequest();
		return current != null ? current : request;
	}

	/** @return the response being written, or null outside a request */
	public HttpServletResponse getHttpResponse() {
		return ServletActionContext.getResponse();
	}

	public void setReturnUrl(String _returnUrl) {
		returnUrl = _returnUrl;
	}

	/**
	 * Redirects to the return URL when one is set, else to the given URL.
	 *
	 * @return "none": the response is a redirect, no view is rendered
	 */
	public String getRedirect(String _defaultUrl) {
		String target = returnUrl != null ? returnUrl : _defaultUrl;
		HttpServletResponse response = getHttpResponse();
		if (response != null) {
			try {
				response.sendRedirect(target);
			} catch (IOException e) {
				throw new IllegalStateException("Cannot redirect to " + target, e);
			}
		}
		return NONE;
	}

	/** @return the errors by field (webwork's error map) */
	@SuppressWarnings("unchecked")
	@Override
	public Map<String, String> getErrors() {
		return super.getErrors();
	}

	/** @return the errors not tied to a field (webwork's error messages) */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<String> getErrorMessages() {
		return super.getErrorMessages();
	}
}
