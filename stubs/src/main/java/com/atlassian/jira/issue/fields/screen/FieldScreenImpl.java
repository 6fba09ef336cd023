// Stand-in for Jira's FieldScreenImpl: a screen held by the FieldScreenManager.
package com.atlassian.jira.issue.fields.screen;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screen's fields as one flat list of ids with no tabs, unlike Jira's FieldScreenImpl,
 * which holds fields in tabs.
 */
public class FieldScreenImpl implements FieldScreen
{
	private final FieldScreenManager fieldScreenManager;
	private final List<String> fieldIds = new ArrayList<String>();
	private Long id;
	private String name;

	public FieldScreenImpl(FieldScreenManager fieldScreenManager)
	{
		this.fieldScreenManager = fieldScreenManager;
	}

	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public List<String> getFieldIds()
	{
		return fieldIds;
	}

	public void addFieldScreenLayoutItem(String fieldId)
	{
		if (!fieldIds.contains(fieldId))
		{
			fieldIds.add(fieldId);
		}
	}

	public boolean containsField(String fieldId)
	{
		return fieldIds.contains(fieldId);
	}

	public void store()
	{
		if (id == null)
		{
			fieldScreenManager.createFieldScreen(this);
		}
		else
		{
			fieldScreenManager.updateFieldScreen(this);
		}
	}

	@Override
	public String toString()
	{
		return "FieldScreen[" + id + ", " + name + ", " + fieldIds + "]";
	}
}
