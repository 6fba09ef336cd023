/*
 * Shared names for auto-transition handling: parameter and input keys, including the input that
 * names a flag attribute, and the workflow action meta attribute names.
 */
package com.garbelia.jira.common.workflow.autotransition;

public interface AutoTransitionConstants {
  public static final String WORKFLOW_ACTION_PARAM = "action";

  public static final String FLAG_PARAM = "flagproperty";

  public static final String TRANSITION_FLAG = "flag";

  public static final String TRANSITION_COMMENT = "autoTransitionComment";

  /**
   * A meta attribute starting with this text supplies a default field value, and the rest of its
   * name is the field key.
   */
  public static final String DEFAULT_VALUE_PREFFIX = "auto.transition.";

  public static final String META_ATTR_ALLOW_AUTOTRANSITION = "allow.auto.transition";

  public static final String META_ATTR_AUTOTRANSITION_COMMENT_ENABLED = "comment.auto.transition.enabled";

  public static final String META_ATTR_AUTOTRANSITION_COMMENT = "comment.auto.transition";
}
