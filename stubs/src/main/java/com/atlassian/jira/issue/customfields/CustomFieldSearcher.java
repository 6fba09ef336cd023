// Stand-in for Jira's CustomFieldSearcher: a searcher module that custom fields name by key.
package com.atlassian.jira.issue.customfields;

public interface CustomFieldSearcher
{
}
