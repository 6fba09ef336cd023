/*
 * A workflow condition that passes only when the calling user holds the global permission named in
 * the condition's arguments. The key comes from permissionKey, or from permission when that entry
 * is absent. It is resolved through GlobalPermissionManager and checked for the caller. A key that
 * names no known global permission raises DataAccessException instead of failing the condition.
 */
package fr.garbelia.myaa.workflow.condition;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.exception.DataAccessException;
import com.atlassian.jira.permission.GlobalPermissionKey;
import com.atlassian.jira.permission.GlobalPermissionType;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.workflow.condition.AbstractJiraCondition;
import com.opensymphony.module.propertyset.PropertySet;

import io.atlassian.fugue.Option;

import java.util.Map;

public class GlobalPermissionCondition extends AbstractJiraCondition {
	
	@SuppressWarnings("rawtypes")
	public boolean passesCondition(Map transientVars, Map args, PropertySet ps) {
		
		boolean hasPermission = false;
		
        GlobalPermissionManager globalPermissionManager = ComponentAccessor.getComponent(GlobalPermissionManager.class);

        // containsKey is used, so a permissionKey entry wins even if its value is null; permission
        // is read only when that entry is missing.
        String permKey = (String) (args.containsKey("permissionKey") ? args.get("permissionKey") : args.get("permission"));
		
        ApplicationUser caller = getCallerUser(transientVars, args);

        final GlobalPermissionKey globalPermissionKey = GlobalPermissionKey.of(permKey);
        final Option<GlobalPermissionType> globalPermissionOption =  globalPermissionManager.getGlobalPermission(globalPermissionKey);
                
        if (globalPermissionOption.isDefined()) {
        	hasPermission = globalPermissionManager.hasPermission(globalPermissionKey, caller);
        }

        if(!globalPermissionOption.isDefined() || globalPermissionOption.isEmpty()) {
            throw new DataAccessException("Unknown Permission specified. [" + permKey + "]");
        }
        
        return hasPermission;
	}
}
