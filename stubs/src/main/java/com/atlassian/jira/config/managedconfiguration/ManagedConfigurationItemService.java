// Stand-in for Jira's ManagedConfigurationItemService: only handed to a super constructor by the project, so no members.
package com.atlassian.jira.config.managedconfiguration;

public interface ManagedConfigurationItemService {
}
