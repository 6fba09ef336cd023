// Stand-in for Jira's DateField: marks the system fields holding a date.
package com.atlassian.jira.issue.fields;

public interface DateField extends Field
{
}
