// Stand-in for Jira's MutableIssue: an issue whose fields can be changed, the changes kept in getModifiedFields().
package com.atlassian.jira.issue;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.issue.status.Status;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.version.Version;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Map;

public interface MutableIssue extends Issue {

	void setKey(String _key);

	void setSummary(String _summary);

	void setDescription(String _description);

	void setProjectObject(Project _project);

	void setIssueType(IssueType _issueType);

	void setStatus(Status _status);

	void setWorkflowId(Long _workflowId);

	void setCustomFieldValue(CustomField _customField, Object _value);

	void setAffectedVersions(Collection<Version> _versions);

	void setFixVersions(Collection<Version> _versions);

	void setCreated(Timestamp _created);

	void setUpdated(Timestamp _updated);

	void setDueDate(Timestamp _dueDate);

	void setParentId(Long _parentId);

	/** @return field id (custom field id for custom fields) -> old and new value, for the fields set since the last store */
	Map<String, ModifiedValue> getModifiedFields();

	void resetModifiedFields();
}
