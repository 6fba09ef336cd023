package com.garbelia.jira.common.workflow.condition;

/**
 * Keys for values carried in a condition's context map. Producers and readers must use the same
 * strings.
 */
public interface ConditionContextKeys {
    /**
     * Key of the user relevant to the condition.
     */
    public static final String CONTEXT_KEY_USER = "user";
    /**
     * Key of the username of the user relevant to the condition.
     */
    public static final String CONTEXT_KEY_USERNAME = "username";
    public static final String CONTEXT_KEY_HELPER = "helper";
    /**
     * Key of the current location/screen of the display that is performing the condition run.
     */
    public static final String CONTEXT_KEY_LOCATION = "location";
    public static final String CONTEXT_KEY_I18N = "i18n";
}
