/*
 * A condition factory that plugs the shared permission-selection screens into condition
 * descriptors and resolves the stored permission from the condition's arguments.
 */
package fr.garbelia.myaa.workflow.factory;

import com.atlassian.jira.plugin.workflow.WorkflowPluginConditionFactory;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.security.PermissionManager;
import com.opensymphony.workflow.loader.AbstractDescriptor;
import com.opensymphony.workflow.loader.ConditionDescriptor;

import fr.garbelia.jira.permission.ApplicationPermission;
import fr.garbelia.jira.permission.ApplicationPermissionManager;

public class WorkflowGlobalPermissionConditionFactoryImpl extends AbstractWorkflowGlobalPermissionPluginFactory implements WorkflowPluginConditionFactory {

    /**
     * All three managers go straight to the base class, which holds them for permission lookup.
     */
    public WorkflowGlobalPermissionConditionFactoryImpl(
			final PermissionManager _permissionManager,
			final GlobalPermissionManager _globalPermissionManager,
			final ApplicationPermissionManager _applicationPermissionManager) {
		super(_permissionManager,_globalPermissionManager,_applicationPermissionManager);
	}

	/**
	 * Any other descriptor type is rejected with IllegalArgumentException. For a condition, its
	 * args are resolved by permissionKey, then by permission, through the base class, which
	 * returns null when nothing matches.
	 */
	@Override
	protected ApplicationPermission getPermission(AbstractDescriptor descriptor) {
        if (!(descriptor instanceof ConditionDescriptor)) {
            throw new IllegalArgumentException("Descriptor must be a ConditionDescriptor.");
        }

        ConditionDescriptor conditionDescriptor = (ConditionDescriptor) descriptor;
        return getApplicationPermission(conditionDescriptor.getArgs());
    }
}
