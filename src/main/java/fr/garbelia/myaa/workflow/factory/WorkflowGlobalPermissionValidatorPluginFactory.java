/*
 * A validator factory that reuses the shared permission-selection screens for validator
 * descriptors and reads the stored permission back from the validator's arguments.
 */
package fr.garbelia.myaa.workflow.factory;

import com.atlassian.jira.plugin.workflow.WorkflowPluginValidatorFactory;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.security.PermissionManager;
import com.opensymphony.workflow.loader.AbstractDescriptor;
import com.opensymphony.workflow.loader.ValidatorDescriptor;

import fr.garbelia.jira.permission.ApplicationPermission;
import fr.garbelia.jira.permission.ApplicationPermissionManager;

/**
 * Factory for Validators.
 */
public class WorkflowGlobalPermissionValidatorPluginFactory extends AbstractWorkflowGlobalPermissionPluginFactory implements WorkflowPluginValidatorFactory {

    /**
     * Dependencies are only forwarded; this class keeps no state of its own.
     */
    public WorkflowGlobalPermissionValidatorPluginFactory(
			final PermissionManager _permissionManager,
			final GlobalPermissionManager _globalPermissionManager,
			final ApplicationPermissionManager _applicationPermissionManager) {
		super(_permissionManager,_globalPermissionManager,_applicationPermissionManager);
	}

	/**
	 * Only ValidatorDescriptor is accepted; any other type throws IllegalArgumentException before
	 * its args reach the base class lookup, which yields null for an unknown or missing key.
	 */
	@Override
	protected ApplicationPermission getPermission(AbstractDescriptor descriptor) {
        if (!(descriptor instanceof ValidatorDescriptor)) {
            throw new IllegalArgumentException("Descriptor must be a ValidatorDescriptor.");
        }

        ValidatorDescriptor validatorDescriptor = (ValidatorDescriptor) descriptor;
        return getApplicationPermission(validatorDescriptor.getArgs());
    }
}
