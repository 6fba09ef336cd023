// Stand-in for Jira's CustomFieldInputHelper: names a custom field's clause in searches.
package com.atlassian.jira.issue.customfields.searchers.transformer;

import com.atlassian.jira.user.ApplicationUser;

public interface CustomFieldInputHelper
{
	/** @return the field name when it names one clause only, else the primary name ("cf[10000]") */
	String getUniqueClauseName(ApplicationUser user, String primaryName, String fieldName);
}
