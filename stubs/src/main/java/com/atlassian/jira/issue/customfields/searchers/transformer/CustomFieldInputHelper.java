// Stand-in for Jira's CustomFieldInputHelper: injected into searchers (which do not call it here).
package com.atlassian.jira.issue.customfields.searchers.transformer;

public interface CustomFieldInputHelper
{
}
