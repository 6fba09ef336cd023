// Stand-in implementation of Jira's FieldManager: the system fields held here, the custom fields of the CustomFieldManager.
package standin;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.ModifiedValue;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.issue.fields.FieldException;
import com.atlassian.jira.issue.fields.FieldManager;
import com.atlassian.jira.issue.fields.NavigableField;
import com.atlassian.jira.issue.util.IssueChangeHolder;
import com.atlassian.jira.project.version.Version;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

public class MemoryFieldManager implements FieldManager
{
	private final Map<String, Field> systemFields = new LinkedHashMap<String, Field>();
	private final CustomFieldManager customFieldManager;

	/** Holds Jira's usual system fields; custom fields come from the CustomFieldManager. */
	@SuppressWarnings("unchecked")
	public MemoryFieldManager(CustomFieldManager customFieldManager)
	{
		this.customFieldManager = customFieldManager;
		addField(new SystemField("summary", "Summary", Issue::getSummary, (i, v) -> i.setSummary((String) v)));
		addField(new SystemField("description", "Description", Issue::getDescription, (i, v) -> i.setDescription((String) v)));
		addField(new SystemField("fixVersions", "Fix Version/s", Issue::getFixVersions, (i, v) -> i.setFixVersions((Collection<Version>) v)));
		addField(new SystemField("versions", "Affects Version/s", Issue::getAffectedVersions, (i, v) -> i.setAffectedVersions((Collection<Version>) v)));
		addField(new SystemDateField("duedate", "Due Date", Issue::getDueDate, (i, v) -> i.setDueDate((Timestamp) v)));
		addField(new SystemDateField("created", "Created", Issue::getCreated, null));
		addField(new SystemDateField("updated", "Updated", Issue::getUpdated, null));
	}

	/** Adds (or replaces) a system field. */
	public synchronized void addField(Field field)
	{
		systemFields.put(field.getId(), field);
	}

	public synchronized Field getField(String id)
	{
		if (id == null)
		{
			return null;
		}
		Field field = systemFields.get(id);
		if (field == null && id.startsWith(CUSTOM_FIELD_PREFIX))
		{
			field = customFieldManager.getCustomFieldObject(id);
		}
		return field;
	}

	public boolean isCustomField(Field field)
	{
		return field instanceof CustomField;
	}

	public synchronized Set<NavigableField> getAllAvailableNavigableFields() throws FieldException
	{
		Set<NavigableField> fields = new LinkedHashSet<NavigableField>();
		for (Field field : systemFields.values())
		{
			if (field instanceof NavigableField)
			{
				fields.add((NavigableField) field);
			}
		}
		fields.addAll(customFieldManager.getCustomFieldObjects());
		return fields;
	}

	/** @return a fresh copy of the stored issue, or null when the issue is not stored */
	static MutableIssue storedIssue(Issue issue)
	{
		IssueManager issueManager = ComponentAccessor.getComponent(IssueManager.class);
		return issue == null || issue.getId() == null || issueManager == null ? null : issueManager.getIssueObject(issue.getId());
	}

	/**
	 * Writes a field's new value as Jira writes it to its database: into the stored issue when there is one,
	 * and into the given issue when it is mutable; records a change item.
	 */
	static void storeValue(Issue issue, Field field, ModifiedValue modifiedValue, BiConsumer<MutableIssue, Object> writer,
			IssueChangeHolder issueChangeHolder)
	{
		Object newValue = modifiedValue == null ? null : modifiedValue.getNewValue();
		MutableIssue stored = storedIssue(issue);
		IssueManager issueManager = ComponentAccessor.getComponent(IssueManager.class);
		boolean written = false;
		if (stored != null && issueManager instanceof MemoryIssueManager)
		{
			writer.accept(stored, newValue);
			((MemoryIssueManager) issueManager).updateIssue(stored);
			written = true;
		}
		if (issue instanceof MutableIssue)
		{
			// the given object carries the value too, so that storing it later does not bring the old value back
			writer.accept((MutableIssue) issue, newValue);
			written = true;
		}
		if (!written)
		{
			throw new IllegalStateException("stand-in: issue " + issue.getKey() + " is neither stored nor mutable");
		}
		if (issueChangeHolder != null)
		{
			Map<String, Object> changeItem = new LinkedHashMap<String, Object>();
			changeItem.put("field", field.getName());
			changeItem.put("fieldId", field.getId());
			changeItem.put("oldValue", modifiedValue == null ? null : modifiedValue.getOldValue());
			changeItem.put("newValue", newValue);
			issueChangeHolder.addChangeItem(changeItem);
		}
	}
}
