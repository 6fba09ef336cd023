// Stand-in implementation of Jira's ManagedConfigurationItemService: nothing is managed, so nothing is held.
package standin;

import com.atlassian.jira.config.managedconfiguration.ManagedConfigurationItemService;

/**
 * Implements none of the real service's lookups.
 */
public class MemoryManagedConfigurationItemService implements ManagedConfigurationItemService {
}
