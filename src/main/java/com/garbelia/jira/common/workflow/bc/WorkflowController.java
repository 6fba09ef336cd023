package com.garbelia.jira.common.workflow.bc;

import com.atlassian.jira.issue.Issue;

import java.util.List;

/**
 * Keys are read from step or action meta attributes in the workflow descriptor. Boolean keys take
 * "true", "false" or a condition class name.
 */
public interface WorkflowController {
	/* Workflow meta attribute keys */
	public static final String JIRA_META_ATTRIBUTE_OPERATION_ID			= "minyaa.jira.operation.id";
	public static final String JIRA_META_ATTRIBUTE_OPERATION_NAME		= "minyaa.jira.operation.name";
	public static final String JIRA_META_ATTRIBUTE_DELETE_ISSUE			= "minyaa.jira.issue.deletable";
	public static final String JIRA_META_ATTRIBUTE_WORKABLE_ISSUE		= "minyaa.jira.issue.workable";
	public static final String JIRA_META_ATTRIBUTE_WORKLOGTYPE_REQUIRED	= "minyaa.jira.issue.worklogtype.required";
	/**
	 * Comma-separated integer ids, e.g. "1, 3"; a missing key gives an empty list.
	 */
	public static final String JIRA_META_ATTRIBUTE_WORKLOGTYPE_ALLOWED	= "minyaa.jira.issue.worklogtype.allowed";

	/**
	 * Evaluates the condition held by the given meta attribute on the current
	 * step of the given {@code Issue}, or on its edit action.
	 * @param _issue
	 *            given {@code Issue}
	 * @return the evaluated condition, or the default value if none is set
	 */
	boolean isConditionApplicable(Issue _issue, String _conditionMetaAttributeKey, boolean _defaultValue);

	/**
	 * Is given issue deletable.
	 * @param _issue given {@code Issue}
	 * @return <code>true</code> if deletable
	 */
	boolean isDeletable(Issue _issue);
	boolean isDeletable(Issue _issue, boolean defaultValue);

	/**
	 * Is given issue editable.
	 * @param _issue given {@code Issue}
	 *
	 * @return <code>true</code> if editable
	 */
	boolean isEditable(Issue _issue);
	boolean isEditable(Issue _issue, boolean defaultValue);

	/**
	 * Which worklogtypes are allowed, or empty list if none are set.
	 * @param _issue given {@code Issue}
	 * @return allowed worklogtype ids
	 */
	List<Integer> getAllowedWorklogTypesIds(Issue _issue);

	/**
	 * Should worklogtype be set.
	 * @param _issue given {@code Issue}
	 * @return <code>true</code> if required
	 */
	boolean isWorklogTypeRequired(Issue _issue);
	boolean isWorklogTypeRequired(Issue _issue, boolean defaultValue);

	/**
	 * Is given issue currently workable.
	 * @param _issue given {@code Issue}
	 * @return <code>true</code> if workable
	 */
	boolean isWorkable(Issue _issue);
	boolean isWorkable(Issue _issue, boolean defaultValue);
}
