// Stand-in for OSWorkflow 2.7.0's RestrictionDescriptor (<restrict-to>), same members and behaviour, plus the fork's single ConditionsDescriptor view.
package com.opensymphony.workflow.loader;

import com.opensymphony.workflow.InvalidWorkflowDescriptorException;
import com.opensymphony.workflow.util.Validatable;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * The conditions restricting an action or permission: a list of {@link ConditionsDescriptor}s
 * (OSWorkflow 2.7.0), seen by Jira's fork as one {@link ConditionsDescriptor}.
 */
public class RestrictionDescriptor extends AbstractDescriptor implements Validatable {

	protected List conditions = new ArrayList();

	public RestrictionDescriptor() {
	}

	public RestrictionDescriptor(Element restriction) {
		init(restriction);
	}

	/** @return the {@link ConditionsDescriptor}s of the restriction (2.7.0) */
	public List getConditions() {
		return conditions;
	}

	/**
	 * @return the conditions of the restriction as one descriptor (Jira's fork): the only one held,
	 *         an "AND" of all of them when there are several (sharing their list), or null when none
	 */
	public ConditionsDescriptor getConditionsDescriptor() {
		if (conditions.isEmpty()) {
			return null;
		}
		if (conditions.size() == 1 && conditions.get(0) instanceof ConditionsDescriptor) {
			return (ConditionsDescriptor) conditions.get(0);
		}
		ConditionsDescriptor all = new ConditionsDescriptor();
		all.setType("AND");
		all.setConditions(conditions);
		all.setParent(this);
		return all;
	}

	public void validate() throws InvalidWorkflowDescriptorException {
		ValidationHelper.validate(conditions);
	}

	public void writeXML(PrintWriter out, int indent) {
		if (conditions.size() == 0) {
			return;
		}
		XMLUtil.printIndent(out, indent++);
		out.println("<restrict-to>");
		for (int i = 0; i < conditions.size(); i++) {
			ConditionsDescriptor conditionsDescriptor = (ConditionsDescriptor) conditions.get(i);
			conditionsDescriptor.writeXML(out, indent);
		}
		XMLUtil.printIndent(out, --indent);
		out.println("</restrict-to>");
	}

	@SuppressWarnings("unchecked")
	protected void init(Element restriction) {
		List conditionsElements = XMLUtil.getChildElements(restriction, "conditions");
		int length = conditionsElements.size();
		for (int i = 0; i < length; i++) {
			Element conditionsElement = (Element) conditionsElements.get(i);
			ConditionsDescriptor conditionsDescriptor = new ConditionsDescriptor(conditionsElement);
			conditionsDescriptor.setParent(this);
			conditions.add(conditionsDescriptor);
		}
	}
}
