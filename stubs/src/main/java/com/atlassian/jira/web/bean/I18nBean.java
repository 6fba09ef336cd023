// Stand-in for Jira's I18nBean: i18n texts (Jira's and the plugins'), read from the host's I18nHelper.
package com.atlassian.jira.web.bean;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.user.ApplicationUser;

public class I18nBean {

	/** Texts for the logged-in user. */
	public I18nBean() {
	}

	/**
	 * Texts for the given user. The stand-in host has one language for everybody, so these are the
	 * same texts as the logged-in user's.
	 */
	public I18nBean(ApplicationUser _user) {
	}

	/** @return the text of that key */
	public String getText(String _key) {
		return ComponentAccessor.getJiraAuthenticationContext().getI18nHelper().getText(_key);
	}
}
