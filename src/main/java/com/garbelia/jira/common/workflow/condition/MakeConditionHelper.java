/*
 * Adapts AbstractMakeConditionHelper to dom4j elements: child elements and attributes are read
 * with dom4j, and each condition element becomes a Condition through the inherited loadCondition,
 * given the element's class attribute. One shared instance serves every caller, since the helper
 * keeps no state of its own.
 */
package com.garbelia.jira.common.workflow.condition;

import com.atlassian.plugin.PluginParseException;
import com.atlassian.plugin.web.Condition;

import java.util.List;

import org.dom4j.Element;

/**
 * Builds conditions from the XML elements of a plugin descriptor
 */
public class MakeConditionHelper extends AbstractMakeConditionHelper<Element> {

	// Singleton instance
	private static final MakeConditionHelper instance = new MakeConditionHelper();

	/**
	 * Get singleton instance
	 *
	 * @return The helper
	 */
	public static MakeConditionHelper getInstance() {
		return instance;
	}

	@Override
	protected List<Element> getElements(Element element, String relativePath) {
		return element.elements(relativePath);
	}

	@Override
	protected String getAttributeValue(Element element, String relativePath) {
		return element.attributeValue(relativePath);
	}

	@Override
	protected Condition makeCondition(Element conditionElement) throws PluginParseException {
		try {
			return loadCondition(conditionElement.attributeValue("class"));
		} catch (ConditionLoadingException e) {
			// Wraps the checked loading failure in the PluginParseException that makeCondition
			// declares, keeping it as the cause.
			throw new PluginParseException(e);
		}
	}
}
