/*
 * Backs a workflow condition that takes no input: its templates get no values and nothing is saved
 * on its descriptor.
 */
package com.garbelia.jira.common.workflow.factory;

import com.atlassian.jira.plugin.workflow.WorkflowPluginConditionFactory;
import com.opensymphony.workflow.loader.AbstractDescriptor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class WorkflowNoInputConditionFactoryImpl implements WorkflowPluginConditionFactory {
    public Map getVelocityParams(String resourceName, AbstractDescriptor descriptor) {
        // A new map each call, so a caller may fill it without touching other calls.
        return new HashMap();
    }

    public Map getDescriptorParams(Map conditionParams) {
        return Collections.EMPTY_MAP;
    }
}
