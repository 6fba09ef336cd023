/*
 * Turns classes into instances built by the component manager; loadCondition first loads a named
 * class through the caller class's loader, then builds it with no constructor arguments.
 */
package com.garbelia.jira.component;

import com.garbelia.jira.common.workflow.condition.ConditionLoadingException;
import com.atlassian.core.util.ClassLoaderUtils;
import com.atlassian.jira.component.pico.ComponentManager;
import com.atlassian.plugin.web.Condition;

import java.util.Collection;
import java.util.Collections;

public class ComponentProvider {
    public static <T> T loadComponentClass(Class<T> componentClass, Collection<?> constructorArguments) {
        return ComponentManager.getInstance().loadComponent(componentClass, constructorArguments);
    }

    public static Condition loadCondition(String fullyQualifiedClassName, Class callerClass)
            throws ConditionLoadingException {
        // Any failure, whether the class cannot be found or it cannot be built, is rethrown
        // wrapped in ConditionLoadingException, so callers handle one checked type.
        try {
            // Loading of the class "fullyQualifiedClassName"
            Class<Condition> condition = ClassLoaderUtils.loadClass(fullyQualifiedClassName, callerClass);

            // Return of the condition
            return ComponentProvider.loadComponentClass(condition, Collections.emptyList());
        } catch (Exception e) {
            throw new ConditionLoadingException(e);
        }
    }
}
