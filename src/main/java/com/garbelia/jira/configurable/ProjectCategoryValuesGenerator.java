/*
 * Builds the options of a project-category choice: a null key with Jira's translated "none" label
 * first, then each category's id as a string mapped to its name, kept in that order by the
 * LinkedMap.
 */
package com.garbelia.jira.configurable;

import com.atlassian.configurable.ValuesGenerator;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.project.ProjectCategory;
import com.atlassian.jira.web.bean.I18nBean;

import java.util.Map;

import org.apache.commons.collections.map.LinkedMap;

/**
 * Return the list of project category names, with Jira's default "None"
 */
public class ProjectCategoryValuesGenerator implements ValuesGenerator {

	@SuppressWarnings("unchecked")
	public Map getValues(Map params) {
		Map result = new LinkedMap();
		result.put(null, new I18nBean().getText("common.words.none"));
		for (ProjectCategory category : ComponentAccessor.getProjectManager().getAllProjectCategories()) {
			result.put(category.getId().toString(), category.getName());
		}
		return result;
	}
}
