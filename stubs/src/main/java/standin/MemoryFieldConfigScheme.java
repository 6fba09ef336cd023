// Stand-in implementation of Jira's FieldConfigScheme: a custom field's context (projects) and its configuration per issue type.
package standin;

import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.atlassian.jira.issue.fields.config.FieldConfigScheme;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.MultiValueMap;
import org.apache.commons.collections.MultiMap;

public class MemoryFieldConfigScheme implements FieldConfigScheme
{
	private final Long id;
	private final String name;
	private final String fieldId;
	private final List<Long> projectIds;
	private final Map<String, FieldConfig> configs = new LinkedHashMap<String, FieldConfig>();

	/** @param projectIds the projects of the context; null or empty for a global context */
	public MemoryFieldConfigScheme(Long id, String name, String fieldId, List<Long> projectIds)
	{
		this.id = id;
		this.name = name;
		this.fieldId = fieldId;
		this.projectIds = projectIds == null ? new ArrayList<Long>() : new ArrayList<Long>(projectIds);
	}

	/** Makes the configuration serve that issue type (null: every issue type). */
	public void addConfig(String issueTypeId, FieldConfig config)
	{
		configs.put(issueTypeId, config);
	}

	public Long getId()
	{
		return id;
	}

	public String getFieldId()
	{
		return fieldId;
	}

	public Map<String, FieldConfig> getConfigs()
	{
		return configs;
	}

	public MultiMap getConfigsByConfig()
	{
		MultiMap byConfig = new MultiValueMap();
		for (Map.Entry<String, FieldConfig> entry : configs.entrySet())
		{
			byConfig.put(entry.getValue(), entry.getKey());
		}
		return byConfig;
	}

	public FieldConfig getOneAndOnlyConfig()
	{
		HashSet<FieldConfig> distinct = new HashSet<FieldConfig>(configs.values());
		return distinct.size() == 1 ? distinct.iterator().next() : null;
	}

	public List<Long> getAssociatedProjectIds()
	{
		return projectIds;
	}

	public boolean isGlobal()
	{
		return projectIds.isEmpty();
	}

	@Override
	public String toString()
	{
		return "FieldConfigScheme[" + id + ", " + name + ", " + fieldId + ", projects " + projectIds + "]";
	}
}
