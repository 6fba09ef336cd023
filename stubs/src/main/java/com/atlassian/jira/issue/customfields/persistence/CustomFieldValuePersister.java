// Stand-in for Jira's CustomFieldValuePersister: handed to custom field types; here values live in the issue itself.
package com.atlassian.jira.issue.customfields.persistence;

public interface CustomFieldValuePersister
{
}
