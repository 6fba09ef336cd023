package com.garbelia.jira.configurable;

import com.atlassian.configurable.ValuesGenerator;
import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.web.bean.I18nBean;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.map.LinkedMap;

/**
 * Lists the browsable projects from the parent, followed by a "-1" entry labelled with the i18n
 * "None" text.
 */
public class CandidateProjectsValuesGenerator extends ProjectValuesGenerator implements ValuesGenerator {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.atlassian.configurable.ValuesGenerator
	 * 
	 * @see
	 * com.atlassian.configurable.ValuesGenerator#getValues(java. util.Map)
	 */
	@SuppressWarnings("unchecked")
	public Map getValues(Map params) {
		// For convenience
		if (params == null) {
			// A null map is treated as empty, so the current user gets filled in below.
			params = new HashMap();
		}

		// Only an empty map is filled, and it is changed in place. A non-empty map is passed to
		// the parent as given.
		if (params.isEmpty()) {
			params.put("User", this.getRemoteUser());
			params.put("ApplicationUser", this.getApplicationRemoteUser());
		}

		// Result to be returned
		Map result = new LinkedMap();

		I18nBean i18n = new I18nBean();

		// Parent entries keep their order, and the "-1" entry is appended after them.
		result.putAll(super.getValues(params));
		// add our own "None"
		result.put("-1", i18n.getText("common.words.none"));

		return result;
	}

  /**
   * Retrieves the directory user of the logged-in user.
   *
   * @return the directory user, or null if nobody is logged in.
   */
  protected User getRemoteUser() {
    User user = null;
    ApplicationUser appUser = getApplicationRemoteUser();
    // appUser is null when nobody is logged in, so null is returned.
    if (appUser != null) {
      user = getApplicationRemoteUser().getDirectoryUser();
    }
    return user;
  }

  /**
   * Retrieves the application user.
   *
   * @return the application user.
   */
  protected ApplicationUser getApplicationRemoteUser() {
    JiraAuthenticationContext jiraAuthenticationContext =
            ComponentAccessor.getComponentOfType(JiraAuthenticationContext.class);
    return jiraAuthenticationContext.getUser();
  }
}
