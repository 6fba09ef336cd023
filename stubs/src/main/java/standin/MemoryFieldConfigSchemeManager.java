// Stand-in implementation of Jira's FieldConfigSchemeManager and FieldConfigManager: custom field contexts and configurations held in memory.
package standin;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.atlassian.jira.issue.fields.config.FieldConfigScheme;
import com.atlassian.jira.issue.fields.config.manager.FieldConfigManager;
import com.atlassian.jira.issue.fields.config.manager.FieldConfigSchemeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MemoryFieldConfigSchemeManager implements FieldConfigSchemeManager, FieldConfigManager
{
	private final Map<Long, MemoryFieldConfigScheme> schemes = new LinkedHashMap<Long, MemoryFieldConfigScheme>();
	private final Map<Long, FieldConfig> configs = new HashMap<Long, FieldConfig>();
	private long nextSchemeId = 10000;
	private long nextConfigId = 10000;

	/** Creates a context of the field (for those projects; null or empty: global) with one configuration for every issue type. */
	public synchronized MemoryFieldConfigScheme createFieldConfigScheme(CustomField field, String name, List<Long> projectIds)
	{
		MemoryFieldConfigScheme scheme = new MemoryFieldConfigScheme(Long.valueOf(nextSchemeId++), name, field.getId(), projectIds);
		scheme.addConfig(null, createFieldConfig(field, name));
		schemes.put(scheme.getId(), scheme);
		return scheme;
	}

	/** Creates a configuration of the field, to add to a scheme. */
	public synchronized FieldConfig createFieldConfig(CustomField field, String name)
	{
		FieldConfig config = new MemoryFieldConfig(Long.valueOf(nextConfigId++), name, field);
		configs.put(config.getId(), config);
		return config;
	}

	public synchronized List<FieldConfigScheme> getConfigSchemesForField(CustomField field)
	{
		List<FieldConfigScheme> found = new ArrayList<FieldConfigScheme>();
		for (MemoryFieldConfigScheme scheme : schemes.values())
		{
			if (scheme.getFieldId().equals(field.getId()))
			{
				found.add(scheme);
			}
		}
		return found;
	}

	public synchronized FieldConfig getFieldConfig(Long configId)
	{
		return configs.get(configId);
	}

	/** A context naming the issue's project wins over a global one; then the issue type's configuration, else the all-types one. */
	public synchronized FieldConfig getRelevantConfig(Issue issue, CustomField field)
	{
		Long projectId = issue == null ? null : issue.getProjectId();
		String issueTypeId = issue == null || issue.getIssueTypeObject() == null ? null : issue.getIssueTypeObject().getId();
		FieldConfigScheme global = null;
		FieldConfigScheme chosen = null;
		for (FieldConfigScheme scheme : getConfigSchemesForField(field))
		{
			if (scheme.isGlobal())
			{
				global = global == null ? scheme : global;
			}
			else if (projectId != null && scheme.getAssociatedProjectIds().contains(projectId))
			{
				chosen = scheme;
				break;
			}
		}
		chosen = chosen == null ? global : chosen;
		if (chosen == null)
		{
			return null;
		}
		FieldConfig config = issueTypeId == null ? null : chosen.getConfigs().get(issueTypeId);
		return config != null ? config : chosen.getConfigs().get(null);
	}

	/** Forgets every scheme and configuration (between tests). */
	public synchronized void clear()
	{
		schemes.clear();
		configs.clear();
		nextSchemeId = 10000;
		nextConfigId = 10000;
	}
}
