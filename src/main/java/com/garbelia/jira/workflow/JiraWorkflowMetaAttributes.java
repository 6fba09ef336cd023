package com.garbelia.jira.workflow;

/**
 * Meta attribute key constants; values must match the keys stored in workflow definitions.
 */
public interface JiraWorkflowMetaAttributes {

  /** Meta Attribute Key for Jira Field Screen ID */
  public static final String JIRA_META_ATTRIBUTE_SCREEN_ID = "jira.fieldscreen.id";

  /** Meta Attribute Key for Jira Workflow Operation ID */
  public static final String JIRA_META_ATTRIBUTE_OPERATION_ID = "minyaa.jira.operation.id";

}
