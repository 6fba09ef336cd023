// Stand-in for Jira's AbstractIssue: the fields of an issue held in memory, shared by standin.MemoryIssue and DocumentIssueImpl.
package com.atlassian.jira.issue;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.issue.status.Status;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.version.Version;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ofbiz.core.entity.GenericValue;

public abstract class AbstractIssue implements Issue {

	protected Long id;
	protected String key;
	protected String summary;
	protected String description;
	protected Project project;
	protected IssueType issueType;
	protected Status status;
	protected Long workflowId;
	protected Long parentId;
	protected Timestamp created;
	protected Timestamp updated;
	protected Timestamp dueDate;
	protected Collection<Version> affectedVersions = new ArrayList<Version>();
	protected Collection<Version> fixVersions = new ArrayList<Version>();
	/** custom field id -> value */
	protected Map<String, Object> customFieldValues = new HashMap<String, Object>();

	protected AbstractIssue() {
	}

	/** Copies the fields of the given issue (custom field values too when it is an AbstractIssue). */
	protected AbstractIssue(Issue _issue) {
		id = _issue.getId();
		key = _issue.getKey();
		summary = _issue.getSummary();
		description = _issue.getDescription();
		project = _issue.getProjectObject();
		issueType = _issue.getIssueType();
		status = _issue.getStatus();
		workflowId = _issue.getWorkflowId();
		parentId = _issue.getParentId();
		created = _issue.getCreated();
		updated = _issue.getUpdated();
		dueDate = _issue.getDueDate();
		affectedVersions = new ArrayList<Version>(_issue.getAffectedVersions());
		fixVersions = new ArrayList<Version>(_issue.getFixVersions());
		if (_issue instanceof AbstractIssue) {
			customFieldValues.putAll(((AbstractIssue) _issue).customFieldValues);
		}
	}

	public Long getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public String getSummary() {
		return summary;
	}

	public String getDescription() {
		return description;
	}

	public Project getProjectObject() {
		return project;
	}

	public Long getProjectId() {
		return project == null ? null : project.getId();
	}

	public IssueType getIssueType() {
		return issueType;
	}

	public IssueType getIssueTypeObject() {
		return issueType;
	}

	public Status getStatus() {
		return status;
	}

	public Status getStatusObject() {
		return status;
	}

	public Long getWorkflowId() {
		return workflowId;
	}

	public Long getLong(String _name) {
		return getGenericValue().getLong(_name);
	}

	/**
	 * Reads only the in-memory map, so a field never put there gives null, whereas Jira's issues
	 * ask the custom field for its stored value.
	 */
	public Object getCustomFieldValue(CustomField _customField) {
		return customFieldValues.get(_customField.getId());
	}

	public Collection<Version> getAffectedVersions() {
		return Collections.unmodifiableCollection(affectedVersions);
	}

	public Collection<Version> getFixVersions() {
		return Collections.unmodifiableCollection(fixVersions);
	}

	public Timestamp getCreated() {
		return created;
	}

	public Timestamp getUpdated() {
		return updated;
	}

	public Timestamp getDueDate() {
		return dueDate;
	}

	public boolean isSubTask() {
		return parentId != null;
	}

	public Long getParentId() {
		return parentId;
	}

	public Issue getParentObject() {
		return parentId == null ? null : ComponentAccessor.getComponent(IssueManager.class).getIssueObject(parentId);
	}

	/** @return a detached row of the "Issue" entity holding the issue's system fields */
	public GenericValue getGenericValue() {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("id", id);
		row.put("key", key);
		row.put("summary", summary);
		row.put("description", description);
		row.put("project", getProjectId());
		row.put("type", issueType == null ? null : issueType.getId());
		row.put("status", status == null ? null : status.getId());
		row.put("workflowId", workflowId);
		row.put("created", created);
		row.put("updated", updated);
		row.put("duedate", dueDate);
		return new GenericValue("Issue", row);
	}

	@Override
	public String toString() {
		return key;
	}
}
