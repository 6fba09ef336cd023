/*
 * A shared base for workflow condition and validator factories that let an administrator pick a
 * permission and store it as a descriptor argument. Input and edit screens get the global
 * permission group supplied by ApplicationPermissionManager. getDescriptorParams saves the chosen
 * value under permissionKey, and subclasses read it back from their own descriptor type through
 * getPermission. A stored string is tried as a project permission before a global one and yields
 * null when neither matches, so both the edit screen's key and the view screen's name come out
 * null for an unknown string.
 */
package fr.garbelia.myaa.workflow.factory;

import com.atlassian.core.util.map.EasyMap;
import com.atlassian.jira.permission.GlobalPermissionKey;
import com.atlassian.jira.permission.GlobalPermissionType;
import com.atlassian.jira.permission.PermissionTypeManager;
import com.atlassian.jira.permission.ProjectPermission;
import com.atlassian.jira.plugin.workflow.AbstractWorkflowPluginFactory;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.security.plugin.ProjectPermissionKey;
import com.opensymphony.workflow.loader.AbstractDescriptor;

import fr.garbelia.jira.permission.ApplicationPermission;
import fr.garbelia.jira.permission.ApplicationPermissionImpl;
import fr.garbelia.jira.permission.ApplicationPermissionManager;

import io.atlassian.fugue.Option;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.map.ListOrderedMap;

/**
 * Handles project and global permissions for workflow plugins: provides
 * the velocity parameters and resolves the configured permission.
 *
 */
public abstract class AbstractWorkflowGlobalPermissionPluginFactory extends
		AbstractWorkflowPluginFactory {

	/**
	 * Key of the single group copied out of the grouped application permissions; every other group
	 * is left out of the selection list.
	 */
	private static final String  GLOBAL_PERMISSIONS = "admin.globalpermissions.global.permissions";

	protected PermissionTypeManager permissionTypeManager;
	protected PermissionManager permissionManager;
	protected GlobalPermissionManager globalPermissionManager;
	protected ApplicationPermissionManager applicationPermissionManager;

	
	public AbstractWorkflowGlobalPermissionPluginFactory(
			final PermissionManager _permissionManager,
			final GlobalPermissionManager _globalPermissionManager,
			final ApplicationPermissionManager _applicationPermissionManager) {
		super();
		this.permissionManager = _permissionManager;
		this.globalPermissionManager = _globalPermissionManager;
		this.applicationPermissionManager = _applicationPermissionManager;
	}

	/**
	 * Gets the global permissions group from {@link ApplicationPermissionManager#getGroupedApplicationPermissions()}
	 * 
	 * @return map of grouped global permissions
	 */
	@SuppressWarnings("unchecked")
	protected Map getGroupedGlobalPermissions(){

		// ListOrderedMap keeps insertion order for the template; here it ends up holding only the
		// global group.
		Map permissions = new ListOrderedMap();
		
		final Map<String,Map<String,ApplicationPermission>> groupedGlobalApplicationPermissions = new HashMap<String,Map<String,ApplicationPermission>>();
		final Map<String,Map<String,ApplicationPermission>> groupedApplicationPermissions = this.applicationPermissionManager.getGroupedApplicationPermissions();
		// If the grouped map has no entry for this key, the group is still put, with a null value,
		// rather than omitted.
		groupedGlobalApplicationPermissions.put(GLOBAL_PERMISSIONS,groupedApplicationPermissions.get(GLOBAL_PERMISSIONS));
		
		permissions.putAll(groupedGlobalApplicationPermissions);
	
		return permissions;
	}

	protected abstract ApplicationPermission getPermission(final AbstractDescriptor _descriptor);

	protected void getVelocityParamsForInput(Map<String, Object> velocityParams) {
		 
		// The map is wrapped as unmodifiable, so any attempt to change it through the velocity
		// params throws UnsupportedOperationException.
		final Map<String,Object> globalPermissions = Collections.unmodifiableMap(getGroupedGlobalPermissions());
        velocityParams.put("permissions", globalPermissions);
    }

    protected void getVelocityParamsForEdit(Map velocityParams, AbstractDescriptor _descriptor)       {
        // The edit screen gets the same choices as the input screen, plus the stored permission's
        // key under permission.
        getVelocityParamsForInput(velocityParams);
        ApplicationPermission permission = getPermission(_descriptor);
        velocityParams.put("permission", permission == null ? null : permission.getKey());
    }
    
    protected void getVelocityParamsForView(Map _velocityParams, AbstractDescriptor _descriptor) {
		
    	ApplicationPermission permission = getPermission(_descriptor);
    	// The view screen receives the permission's name, whereas edit puts its key under the same
    	// permission entry.
    	_velocityParams.put("permission", permission == null ? null : permission.getName());
    }

    /**
     * Reads the single submitted permission value and stores it under permissionKey, which
     * getApplicationPermission, the condition and the validator all check before permission.
     */
    @SuppressWarnings("unchecked")
	public Map getDescriptorParams(Map conditionParams) {
        // Process The map
        String permissionKey = extractSingleParam(conditionParams, "permission");
        // Create a Map to represent this transient var
        return EasyMap.build("permissionKey", permissionKey);
    }

    protected ApplicationPermission getApplicationPermission(final Map<?,?> _args) {
        
    	ApplicationPermission applicationPermission = null;
    	
    	// look for permissionKey first, falling back to permission.
    	String permissionKey = (String)_args.get("permissionKey");
    	if (permissionKey==null) {
    		permissionKey = (String)_args.get("permission");
    	}
        
        // When neither argument is present, lookup is skipped and null is returned.
        if (permissionKey!=null) {

        	applicationPermission = getApplicationPermission(permissionKey);
        }
        
        return applicationPermission;
	}

	/**
	 * Get ApplicationPermission object based on a permission Name or a permission key
	 * 
	 * @param _permissionKey			name or key of the permission
	 * 
	 * @return {@link ApplicationPermission} object for the permission requested.
	 */
	protected ApplicationPermission getApplicationPermission(final String _permissionKey) {
		
    	ApplicationPermission applicationPermission = null;

    	// project permissions are searched first.
    	final ProjectPermissionKey projectPermissionKey = new ProjectPermissionKey(_permissionKey);
        // Project permissions take priority: a string defined both as a project and as a global
        // permission resolves to the project one.
        final Option<ProjectPermission> projectPermission =  permissionManager.getProjectPermission(projectPermissionKey);
        
        if (projectPermission.isDefined()) {
    		applicationPermission = new ApplicationPermissionImpl(projectPermission.get());
    	}
        else {
        	
        	// let's search if it's a global permission with that name.
        	final GlobalPermissionKey globalPermissionKey = GlobalPermissionKey.of(_permissionKey);
        	// Reached only when no project permission matches; the same string is reused as a
        	// global key.
        	final Option<GlobalPermissionType> globalPermission = globalPermissionManager.getGlobalPermission(globalPermissionKey);
        	
        	if (globalPermission.isDefined()) {
        		applicationPermission = new ApplicationPermissionImpl(globalPermission.get());
        	}
        }
		// Null when the string matches neither kind of permission.
		return applicationPermission;
	}
}
