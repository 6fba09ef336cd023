// Stand-in for Jira's Issue: read access to an issue's fields.
package com.atlassian.jira.issue;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.issue.status.Status;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.version.Version;

import java.sql.Timestamp;
import java.util.Collection;

import org.ofbiz.core.entity.GenericValue;

public interface Issue {

	Long getId();

	String getKey();

	String getSummary();

	String getDescription();

	Project getProjectObject();

	Long getProjectId();

	IssueType getIssueType();

	IssueType getIssueTypeObject();

	Status getStatus();

	Status getStatusObject();

	/** @return the id of the issue's OSWorkflow entry, or null when it has none */
	Long getWorkflowId();

	/** @return the numeric column of the issue's row ("id", "project", "workflowId") */
	Long getLong(String _name);

	Object getCustomFieldValue(CustomField _customField);

	Collection<Version> getAffectedVersions();

	Collection<Version> getFixVersions();

	Timestamp getCreated();

	Timestamp getUpdated();

	Timestamp getDueDate();

	boolean isSubTask();

	Long getParentId();

	Issue getParentObject();

	/** @return the issue as a row of the "Issue" entity (system date fields under "created", "updated", "duedate") */
	GenericValue getGenericValue();
}
