// Stand-in for Jira's NavigableField: a field that can be shown in issue navigator columns.
package com.atlassian.jira.issue.fields;

public interface NavigableField extends Field
{
}
