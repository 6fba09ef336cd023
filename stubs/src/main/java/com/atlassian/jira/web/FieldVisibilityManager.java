// Stand-in for Jira's FieldVisibilityManager: handed to searchers (TextSearcher); none of its checks is called here.
package com.atlassian.jira.web;

public interface FieldVisibilityManager {
}
