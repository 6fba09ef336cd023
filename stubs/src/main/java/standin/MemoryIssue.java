// Stand-in implementation of Jira's MutableIssue: an issue's fields in memory, each change recorded in getModifiedFields().
package standin;

import com.atlassian.jira.issue.AbstractIssue;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.ModifiedValue;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.issue.status.Status;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.version.Version;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An issue of the stand-in host. {@link MemoryIssueManager} stores copies: changes made here are kept
 * once the issue is given to {@link MemoryIssueManager#updateIssue(MutableIssue)}.
 */
public class MemoryIssue extends AbstractIssue implements MutableIssue {

	private final Map<String, ModifiedValue> modifiedFields = new LinkedHashMap<String, ModifiedValue>();

	/** A new issue, not stored yet. */
	public MemoryIssue() {
	}

	/** A copy of the given issue's fields, with no modified fields. */
	public MemoryIssue(Issue _issue) {
		super(_issue);
	}

	/** Records a change of a field, keeping the first old value when it changes again. */
	@SuppressWarnings("unchecked")
	private void modified(String _fieldId, Object _oldValue, Object _newValue) {
		ModifiedValue previous = modifiedFields.get(_fieldId);
		modifiedFields.put(_fieldId, new ModifiedValue(previous == null ? _oldValue : previous.getOldValue(), _newValue));
	}

	/** Set by {@link MemoryIssueManager} when the issue is first stored. */
	public void setId(Long _id) {
		id = _id;
	}

	public void setKey(String _key) {
		key = _key;
	}

	public void setSummary(String _summary) {
		modified("summary", summary, _summary);
		summary = _summary;
	}

	public void setDescription(String _description) {
		modified("description", description, _description);
		description = _description;
	}

	public void setProjectObject(Project _project) {
		modified("project", project, _project);
		project = _project;
	}

	public void setIssueType(IssueType _issueType) {
		modified("issuetype", issueType, _issueType);
		issueType = _issueType;
	}

	public void setStatus(Status _status) {
		status = _status;
	}

	public void setWorkflowId(Long _workflowId) {
		workflowId = _workflowId;
	}

	public void setCustomFieldValue(CustomField _customField, Object _value) {
		modified(_customField.getId(), customFieldValues.get(_customField.getId()), _value);
		customFieldValues.put(_customField.getId(), _value);
	}

	public void setAffectedVersions(Collection<Version> _versions) {
		modified("versions", new ArrayList<Version>(affectedVersions), _versions);
		affectedVersions = _versions == null ? new ArrayList<Version>() : new ArrayList<Version>(_versions);
	}

	public void setFixVersions(Collection<Version> _versions) {
		modified("fixVersions", new ArrayList<Version>(fixVersions), _versions);
		fixVersions = _versions == null ? new ArrayList<Version>() : new ArrayList<Version>(_versions);
	}

	public void setCreated(Timestamp _created) {
		created = _created;
	}

	public void setUpdated(Timestamp _updated) {
		updated = _updated;
	}

	public void setDueDate(Timestamp _dueDate) {
		modified("duedate", dueDate, _dueDate);
		dueDate = _dueDate;
	}

	public void setParentId(Long _parentId) {
		parentId = _parentId;
	}

	public Map<String, ModifiedValue> getModifiedFields() {
		return modifiedFields;
	}

	public void resetModifiedFields() {
		modifiedFields.clear();
	}
}
