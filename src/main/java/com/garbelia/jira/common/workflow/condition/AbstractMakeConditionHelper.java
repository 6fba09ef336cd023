package com.garbelia.jira.common.workflow.condition;

import com.garbelia.jira.component.ComponentProvider;
import com.atlassian.plugin.PluginParseException;
import com.atlassian.plugin.web.Condition;
import com.atlassian.plugin.web.conditions.AbstractCompositeCondition;
import com.atlassian.plugin.web.conditions.AndCompositeCondition;
import com.atlassian.plugin.web.conditions.OrCompositeCondition;

import java.util.Iterator;
import java.util.List;

/**
 * Abstract tool to simplify the creation of XML declaration of conditions
 */
public abstract class AbstractMakeConditionHelper<E> {

	/**
	 * Get list of subelements for the specified element
	 * 
	 * @param element
	 *            element to retrieve from
	 * @param relativePath
	 *            xpath of the subelements
	 * @return the list of subelements
	 */
	protected abstract List<E> getElements(E element, String relativePath);

	/**
	 * Get value of the attribute for the specified element
	 * 
	 * @param element
	 *            element to retrieve from
	 * @param relativePath
	 *            xpath to attribute
	 * @return the attribute value
	 */
	protected abstract String getAttributeValue(E element, String relativePath);

	/**
	 * Only these two values are accepted by getCompositeCondition. Any other int makes it throw
	 * PluginParseException.
	 */
	public static final int COMPOSITE_TYPE_OR = 0;
	public static final int COMPOSITE_TYPE_AND = 1;

	/*
	 * Get the "condition" and "conditions" subnodes of the element. The "condition" subnodes are combined using the
	 * composite type passed in; each "conditions" subnode is built recursively using the composite type given by its
	 * "type" attribute. If only one condition is found, it is returned directly.
	 * 
	 * @param element
	 *            the node you wish to include
	 * @param defaultCompositeType
	 *            the composite type to use for the subnodes of this element
	 * 
	 * @return the "And" or "Or" condition with multiple conditions in it.
	 * 
	 * @throws PluginParseException
	 */
	public Condition makeConditions(E element, int defaultCompositeType) throws PluginParseException
	{
		// get subelements
		List<E> singleConditionElements = getElements(element, "condition");
		// Stays null when the element has no "condition" children.
		Condition singleConditions = null;
		if (singleConditionElements != null && !singleConditionElements.isEmpty())
		{
			// A single "condition" child is returned unwrapped. Several are combined under
			// defaultCompositeType.
			singleConditions = makeConditions(singleConditionElements, defaultCompositeType);
		}

		List<E> nestedConditionsElements = getElements(element, "conditions");
		AbstractCompositeCondition nestedConditions = null;
		if (nestedConditionsElements != null && !nestedConditionsElements.isEmpty())
		{
			// The group holding the nested elements uses the parent's type. Each nested element
			// combines its own children by its own "type" attribute.
			nestedConditions = getCompositeCondition(defaultCompositeType);

			for (Iterator<E> iterator = nestedConditionsElements.iterator(); iterator.hasNext();)
			{
				E nestedElement = iterator.next();
				// composite type taken from the "type" attribute of the "conditions" element
				final int type = getCompositeType(getAttributeValue(nestedElement, "type"));
				Condition nestedCondition = makeConditions(nestedElement, type);
				nestedConditions.addCondition(nestedCondition);
			}
		}

		// With both kinds present and default AND, two "condition" and one "conditions" child give
		// AND(AND(c1, c2), AND(nested)).
		if (singleConditions != null && nestedConditions != null)
		{
			AbstractCompositeCondition compositeCondition = getCompositeCondition(defaultCompositeType);
			compositeCondition.addCondition(singleConditions);
			compositeCondition.addCondition(nestedConditions);
			return compositeCondition;
		}
		else if (singleConditions != null)
		{
			return singleConditions;
		}
		else if (nestedConditions != null)
		{
			return nestedConditions;
		}

		// Returned when the element has neither "condition" nor "conditions" children, so callers
		// must handle null.
		return null;
	}

	/**
	 * Iterate over a bunch of "condition" elements and return a AND/OR composite condition including
	 * them all
	 * 
	 * @param conditionsElements
	 *            the "condition" elements to iterate over
	 * @param defaultCompositeType
	 *            the condition type to compose to
	 * 
	 * @return the single condition with all sub conditions wrapped up into the appropriately.
	 * 
	 * @throws PluginParseException
	 */
	protected Condition makeConditions(final List<E> conditionsElements, int defaultCompositeType)
			throws PluginParseException {

		// An empty list yields null, and one element is returned without a composite wrapper.
		if (conditionsElements.size() == 0)
			return null;
		else if (conditionsElements.size() == 1)
		{
			return makeCondition(conditionsElements.get(0));
		}

		AbstractCompositeCondition compositeCondition = getCompositeCondition(defaultCompositeType);

		// Adding a condition for each element of the list
		for (final Iterator<E> iterator = conditionsElements.iterator(); iterator.hasNext();)
		{
			final E conditionElement = iterator.next();
			compositeCondition.addCondition(makeCondition(conditionElement));
		}

		return compositeCondition;
	}

	/**
	 * Builds one leaf condition from a single "condition" element.
	 */
	protected abstract Condition makeCondition(E conditionElement) throws PluginParseException;

	private int getCompositeType(String compositeTypeStr) throws PluginParseException {
		// equalsIgnoreCase with a null argument returns false, so a missing attribute reaches the
		// exception.
		if ("or".equalsIgnoreCase(compositeTypeStr))
			return COMPOSITE_TYPE_OR;
		else if ("and".equalsIgnoreCase(compositeTypeStr))
			return COMPOSITE_TYPE_AND;
		else
			throw new PluginParseException("Invalid condition type specified. type = " + compositeTypeStr);
	}

	private AbstractCompositeCondition getCompositeCondition(int type) throws PluginParseException {
		switch (type)
		{
			case COMPOSITE_TYPE_OR:
				return new OrCompositeCondition();
			case COMPOSITE_TYPE_AND:
				return new AndCompositeCondition();
		}

		// Reached for any int other than COMPOSITE_TYPE_OR and COMPOSITE_TYPE_AND.
		throw new PluginParseException("Invalid condition type specified. type = " + type);
	}

	/**
	 * Load the component as a condition
	 * 
	 * @param fullyQualifiedClassName
	 *            the class name
	 * @return the condition
	 * @throws ConditionLoadingException
	 *             if the loading fails
	 */
	public Condition loadCondition(String fullyQualifiedClassName) throws ConditionLoadingException {
		// getClass() is the concrete subclass, so the class is resolved relative to the subclass's
		// class loader.
		return ComponentProvider.loadCondition(fullyQualifiedClassName, getClass());
	}

}
