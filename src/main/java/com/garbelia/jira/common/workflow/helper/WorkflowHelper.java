package com.garbelia.jira.common.workflow.helper;

import com.atlassian.jira.web.action.JiraWebActionSupport;
import com.opensymphony.workflow.loader.ActionDescriptor;

import java.util.Map;

public class WorkflowHelper {

    /**
     *
     * Helper to get the display name for a workflow transition (taken the I18N into account)
     *
     * Can be used by the extending <code>Condition</code>'s objects to get the "real" i18n'd transition name
     *
     * @param workflowTransition the JWorkflow transition to get the name for
     *
     * @return the name
     */
    public static String getWorkflowTransitionDisplayName(ActionDescriptor workflowTransition) {
        String result = null;

        Map metaAttributes = workflowTransition.getMetaAttributes();

        // This instance is used only for its getText lookup of the i18n key.
        JiraWebActionSupport jiraWebActionSupport = new JiraWebActionSupport() {};

        if (metaAttributes.containsKey("jira.i18n.title"))
        {
            String metaTitle = (String) metaAttributes.get("jira.i18n.title");
            result = jiraWebActionSupport.getText(metaTitle);

            // A blank result, or one equal to the key itself, counts as untranslated. For example,
            // if "my.key" comes back as "my.key", the transition name is used instead.
            if (result == null || "".equals(result.trim()) ||result.trim().equals(metaTitle.trim()))
            {
                result = null;
            }
        }
        // Also covers transitions without a "jira.i18n.title" meta attribute.
        if (result == null) // not found from the meta attributes
        {
            result = workflowTransition.getName();
        }
        return result;
    }

    /**
     *
     * Helper to get the description for a workflow transition
     *
     * Can be used by the extending <code>Condition</code>'s objects to get the transition's description
     *
     * @param transition the JWorkflow transition to get the description for
     *
     * @return the description
     */
    public static String getWorkflowTransitionDescription(ActionDescriptor transition) {
        Map metaAttributes = transition.getMetaAttributes();
        // Returns null when the transition has no "jira.description" meta attribute. The cast
        // fails if the value is not a String.
        return (String) metaAttributes.get("jira.description");
    }

}
