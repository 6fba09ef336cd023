/*
 * A workflow validator that blocks a transition unless a user holds the global permission stored
 * in the validator's arguments. makeDescriptor builds a class-type descriptor that names this
 * class and holds the permission under permission. During validation, the user comes from the
 * username argument or else the workflow caller, and the key from permissionKey or else
 * permission. An unknown key throws DataAccessException, while a lacking user is reported through
 * setError.
 */
package fr.garbelia.myaa.workflow.validator;

import com.garbelia.jira.workflow.function.ATransitionValidator;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.exception.DataAccessException;
import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.permission.GlobalPermissionKey;
import com.atlassian.jira.permission.GlobalPermissionType;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.util.TextUtils;
import com.opensymphony.workflow.InvalidInputException;
import com.opensymphony.workflow.Validator;
import com.opensymphony.workflow.WorkflowContext;
import com.opensymphony.workflow.loader.DescriptorFactory;
import com.opensymphony.workflow.loader.ValidatorDescriptor;

import io.atlassian.fugue.Option;

import java.util.Map;

public class GlobalPermissionValidator extends ATransitionValidator implements Validator {
	

	public static ValidatorDescriptor makeDescriptor(final String permission) {
		ValidatorDescriptor permValidator = DescriptorFactory.getFactory().createValidatorDescriptor();
        permValidator.setType("class");
        // class.name tells the class-type descriptor which validator class to instantiate.
        permValidator.getArgs().put("class.name", GlobalPermissionValidator.class.getName());
		permValidator.getArgs().put("permission", permission);
		
        return permValidator;
	}
	
    @Override
    public void doValidate(Map transientVars, Map args, PropertySet ps) throws InvalidInputException {
        
    	boolean hasPermission = false;
        
    	WorkflowContext context = (WorkflowContext) transientVars.get("context");
		
		String userKey = (String) args.get("username");
		// TextUtils.stringSet treats null and blank values as unset, so an empty username falls
		// back to the caller from the workflow context.
		if (!TextUtils.stringSet(userKey)) {
			userKey = context.getCaller();
		}

        GlobalPermissionManager globalPermissionManager = ComponentAccessor.getComponent(GlobalPermissionManager.class);

        String permKey = (String) (args.containsKey("permissionKey") ? args.get("permissionKey") : args.get("permission"));
        
        // The value, whether taken from args or from the context, is looked up as a user key, not
        // as a username.
        ApplicationUser caller = getUserManager().getUserByKey(userKey);

        final GlobalPermissionKey globalPermissionKey = GlobalPermissionKey.of(permKey);
        final Option<GlobalPermissionType> globalPermissionOption = globalPermissionManager.getGlobalPermission(globalPermissionKey);
        
        if (globalPermissionOption.isDefined()) {
        	hasPermission = globalPermissionManager.hasPermission(globalPermissionKey, caller);
        }
        
        // This check runs after the permission check, so an unknown key throws rather than being
        // reported as a validation error.
        if(!globalPermissionOption.isDefined() || globalPermissionOption.isEmpty()) {
            throw new DataAccessException("Unknown Permission specified. [" + permKey + "]");
        }

        if (!hasPermission) {
            setError((Field) null, "You don't have the correct permissions - user (" + userKey + ") not found");
        }
    }

	private UserManager getUserManager() {
		return ComponentAccessor.getComponentOfType(UserManager.class);
	}
}
