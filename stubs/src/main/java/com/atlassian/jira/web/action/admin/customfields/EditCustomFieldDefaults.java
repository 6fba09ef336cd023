// Stand-in for Jira's EditCustomFieldDefaults: the "set default value" action, which is also the error collection handed to a field type's validation.
package com.atlassian.jira.web.action.admin.customfields;

import com.atlassian.jira.web.action.JiraWebActionSupport;

public class EditCustomFieldDefaults extends JiraWebActionSupport {

	private static final long serialVersionUID = 1L;

	public EditCustomFieldDefaults() {
		super();
	}
}
