package fr.garbelia.myaa.issue.customfields.config.actions;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.config.managedconfiguration.ManagedConfigurationItemService;

/**
 * This action is reused to manage configuration items in the field setup
 * This is the abstract class that must be subclassed in order to handle
 * the specific configuration form
 *
 * @see com.atlassian.jira.config.managedconfiguration.ManagedConfigurationItemService
 */
public abstract class AbstractEditConfigurationItemAction extends com.atlassian.jira.web.action.admin.customfields.AbstractEditConfigurationItemAction
{

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 */
	protected AbstractEditConfigurationItemAction()
	{
		// The service is fetched statically because nothing on the instance may be used before the
		// superclass constructor runs. Subclasses therefore need no injected service.
		super(getManagedConfigurationItemService());
	}

	/**
	 * Get the Service for managed configuration items
	 * 
	 * @return The ManagedConfigurationItemService implementation
	 */
	protected static ManagedConfigurationItemService getManagedConfigurationItemService()
	{
		// Looked up on each call, not cached.
		return ComponentAccessor.getComponentOfType(ManagedConfigurationItemService.class);
	}

}
