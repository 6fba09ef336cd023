// Stand-in implementation of Jira's CustomField: a custom field whose values live in the issues (the stored issue is the database).
package standin;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.ModifiedValue;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.issue.customfields.view.CustomFieldParams;
import com.atlassian.jira.issue.customfields.view.CustomFieldParamsImpl;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.FieldManager;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.atlassian.jira.issue.fields.config.manager.FieldConfigSchemeManager;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.issue.util.IssueChangeHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Made by {@link MemoryCustomFieldManager#createCustomField(String, String, String)}. */
public class MemoryCustomField implements CustomField
{
	private final MemoryCustomFieldManager customFieldManager;
	private final Long id;
	private final String name;
	private String customFieldTypeKey;
	private String customFieldSearcherKey;

	MemoryCustomField(MemoryCustomFieldManager customFieldManager, Long id, String name, String customFieldTypeKey, String customFieldSearcherKey)
	{
		this.customFieldManager = customFieldManager;
		this.id = id;
		this.name = name;
		this.customFieldTypeKey = customFieldTypeKey;
		this.customFieldSearcherKey = customFieldSearcherKey;
	}

	public String getId()
	{
		return FieldManager.CUSTOM_FIELD_PREFIX + id;
	}

	public Long getIdAsLong()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getCustomFieldTypeKey()
	{
		return customFieldTypeKey;
	}

	public void setCustomFieldTypeKey(String customFieldTypeKey)
	{
		this.customFieldTypeKey = customFieldTypeKey;
	}

	public String getCustomFieldSearcherKey()
	{
		return customFieldSearcherKey;
	}

	public void setCustomFieldSearcherKey(String customFieldSearcherKey)
	{
		this.customFieldSearcherKey = customFieldSearcherKey;
	}

	/** @return the type registered under this field's type key, or null */
	public CustomFieldType getCustomFieldType()
	{
		return customFieldManager.getCustomFieldType(customFieldTypeKey);
	}

	/** @return the stored value (the issue's own value when the issue is not stored) */
	public Object getValue(Issue issue)
	{
		// Reads the value kept on the stored issue, not through the field type and its persister
		// as Jira does; an issue that is not stored gives its own value.
		Issue stored = MemoryFieldManager.storedIssue(issue);
		return (stored != null ? stored : issue).getCustomFieldValue(this);
	}

	public Object getDefaultValue(Issue issue)
	{
		FieldConfig config = getRelevantConfig(issue);
		CustomFieldType type = getCustomFieldType();
		return config == null || type == null ? null : type.getDefaultValue(config);
	}

	public FieldConfig getRelevantConfig(Issue issue)
	{
		FieldConfigSchemeManager schemeManager = ComponentAccessor.getComponent(FieldConfigSchemeManager.class);
		return schemeManager == null ? null : schemeManager.getRelevantConfig(issue, this);
	}

	/** Puts the issue's value, as text under the null key, in CustomFieldParams under this field's id. */
	@SuppressWarnings("unchecked")
	public void populateFromIssue(Map<String, Object> fieldValuesHolder, Issue issue)
	{
		Object value = issue.getCustomFieldValue(this);
		Collection<?> values = value instanceof Collection ? (Collection<?>) value
				: value == null ? Collections.emptyList() : Collections.singletonList(value);
		CustomFieldType type = getCustomFieldType();
		List<String> strings = new ArrayList<String>();
		for (Object single : values)
		{
			strings.add(type == null ? String.valueOf(single) : type.getStringFromSingularObject(single));
		}
		CustomFieldParamsImpl params = new CustomFieldParamsImpl();
		params.put(null, strings);
		fieldValuesHolder.put(getId(), params);
	}

	public void updateIssue(FieldLayoutItem fieldLayoutItem, MutableIssue issue, Map<String, Object> fieldValueHolder)
	{
		issue.setCustomFieldValue(this, getCustomFieldType().getValueFromCustomFieldParams((CustomFieldParams) fieldValueHolder.get(getId())));
	}

	/** Stores the new value in the stored issue (or in the issue itself when it is not stored). */
	public void updateValue(FieldLayoutItem fieldLayoutItem, Issue issue, ModifiedValue modifiedValue, IssueChangeHolder issueChangeHolder)
	{
		// Does not hand the new value to the field type or record it in the change holder, as Jira
		// does; it only sets the value on the stored issue through MemoryFieldManager.
		MemoryFieldManager.storeValue(issue, this, modifiedValue,
				(MutableIssue mutableIssue, Object value) -> mutableIssue.setCustomFieldValue(this, value), issueChangeHolder);
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof CustomField && getId().equals(((CustomField) other).getId());
	}

	@Override
	public int hashCode()
	{
		return getId().hashCode();
	}

	@Override
	public String toString()
	{
		return name + " (" + getId() + ")";
	}
}
