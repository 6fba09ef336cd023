package fr.garbelia.myaa.issue.customfields.searchers;

import com.atlassian.jira.issue.customfields.searchers.transformer.CustomFieldInputHelper;
import com.atlassian.jira.jql.operand.JqlOperandResolver;
import com.atlassian.jira.web.FieldVisibilityManager;

/**
 * Text searcher.
 *
 */
public class TextSearcher extends com.atlassian.jira.issue.customfields.searchers.TextSearcher
{

	/**
	 * Constructor
	 * 
	 * @param fieldVisibilityManager How to know the field visibility
	 * @param jqlOperandResolver How to resolve JQL statement
	 * @param customFieldInputHelper How to get input from request
	 */
    public TextSearcher(FieldVisibilityManager fieldVisibilityManager, final JqlOperandResolver jqlOperandResolver, CustomFieldInputHelper customFieldInputHelper) 
    {
        // Adds no behaviour. All search handling is inherited, and the constructor only forwards
        // the dependencies.
        super(fieldVisibilityManager, jqlOperandResolver, customFieldInputHelper);
    }

}
