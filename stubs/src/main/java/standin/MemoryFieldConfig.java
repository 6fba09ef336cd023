// Stand-in implementation of Jira's FieldConfig: one configuration of a custom field.
package standin;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.config.FieldConfig;

public class MemoryFieldConfig implements FieldConfig
{
	private final Long id;
	private final String name;
	private final CustomField customField;

	public MemoryFieldConfig(Long id, String name, CustomField customField)
	{
		this.id = id;
		this.name = name;
		this.customField = customField;
	}

	public Long getId()
	{
		return id;
	}

	public CustomField getCustomField()
	{
		return customField;
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof FieldConfig && id != null && id.equals(((FieldConfig) other).getId());
	}

	@Override
	public int hashCode()
	{
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public String toString()
	{
		return "FieldConfig[" + id + ", " + name + "]";
	}
}
