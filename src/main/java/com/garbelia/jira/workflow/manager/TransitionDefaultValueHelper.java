/*
 * Fills a transition's parameter map from the issue's current field values, walking the fields of
 * the screen rendered for that issue and action. applyDefaultValues replaces the issue's value for
 * any parameter set to the "--unchanged--" marker, whether it is a plain string or the first
 * null-key value of a custom field's params. completeWithPreviousValues fills shown fields that
 * have no parameter at all. Both walk every tab and its processing layout items, skip fields not
 * shown for the issue, and write through populateFromIssue into the same map. A lazily created
 * shared instance uses the Jira authentication context and field screen renderer factory.
 */
package com.garbelia.jira.workflow.manager;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.customfields.view.CustomFieldParams;
import com.atlassian.jira.issue.fields.OrderableField;
import com.atlassian.jira.issue.fields.screen.FieldScreenRenderLayoutItem;
import com.atlassian.jira.issue.fields.screen.FieldScreenRenderTab;
import com.atlassian.jira.issue.fields.screen.FieldScreenRenderer;
import com.atlassian.jira.issue.fields.screen.FieldScreenRendererFactory;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.opensymphony.workflow.loader.ActionDescriptor;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 *  Helper filling transition parameters with the issue's current values.
 */
public class TransitionDefaultValueHelper {

    /**
     * The marker a caller puts in a parameter to ask for the issue's current value instead.
     */
    public static String UNCHANGED_VALUE_FIELD = "--unchanged--";
    private static TransitionDefaultValueHelper instance;

    private JiraAuthenticationContext authenticationContext;
    private FieldScreenRendererFactory fieldScreenRendererFactory;

    public static TransitionDefaultValueHelper getInstance() {
        // Created on first call from the components in ComponentAccessor, then reused by later
        // calls.
        if (instance==null) {
            instance = new TransitionDefaultValueHelper(ComponentAccessor.getJiraAuthenticationContext(),
                    ComponentAccessor.getFieldScreenRendererFactory());
        }
        return instance;
    }

    /**
     * Protected so that subclasses can supply their own authentication context and renderer
     * factory.
     */
    protected TransitionDefaultValueHelper(
            JiraAuthenticationContext _jiraAuthenticationContext,
            FieldScreenRendererFactory _fieldScreenRendererFactory) {
        this.authenticationContext = _jiraAuthenticationContext;
        this.fieldScreenRendererFactory = _fieldScreenRendererFactory;
    }

    public void applyDefaultValues(MutableIssue _issue, ActionDescriptor _actionDescriptor,
                                     Map<String, Object> _transitionParameters) {
        // The renderer is built from the issue and the action, so the fields visited are those of
        // that transition's screen for that issue.
        Iterator iterator = getFieldScreenRenderer(_issue, _actionDescriptor).getFieldScreenRenderTabs().iterator();
        while(iterator.hasNext()) {
            FieldScreenRenderTab fieldScreenRenderTab = (FieldScreenRenderTab)iterator.next();
            Iterator layoutItemIterator = fieldScreenRenderTab.getFieldScreenRenderLayoutItemsForProcessing().iterator();
            while(layoutItemIterator.hasNext()) {
                FieldScreenRenderLayoutItem layoutItem = (FieldScreenRenderLayoutItem)layoutItemIterator.next();
                // Fields not shown are skipped, so a marker on a hidden field stays in the map
                // unchanged.
                if(layoutItem.isShow(_issue)) {
                    OrderableField orderableField = layoutItem.getOrderableField();
                    setDefaultValue(orderableField, _issue, _transitionParameters);
                }
            }
        }
    }

    // Replaces an UNCHANGED_VALUE_FIELD parameter by the issue's current value
    protected void setDefaultValue(OrderableField _orderableField,
                                   MutableIssue _issue,
                                   Map<String, Object> _transitionParameters) {
        String fieldId = _orderableField.getId();
        // Parameters are keyed by field id. A missing entry is left alone here;
        // completeWithPreviousValue handles that case.
        Object param = _transitionParameters.get(fieldId);
        if(param != null) {
            if(param instanceof String) {
                // Only an exact match is replaced. For example, "--unchanged--" is replaced, while
                // "--Unchanged--" or " --unchanged--" is kept as given.
                if(param.equals(UNCHANGED_VALUE_FIELD))
                    _orderableField.populateFromIssue(_transitionParameters, _issue);
            } else if(param instanceof CustomFieldParams) {
                // For custom fields, only the first null-key value in iteration order is compared.
                // For example, ["--unchanged--", "x"] triggers repopulation, while ["x",
                // "--unchanged--"] does not; an empty collection is left as is.
                Collection valuesForNullKey = ((CustomFieldParams) param).getValuesForNullKey();
                if(!valuesForNullKey.isEmpty()) {
                    Object customFieldValue = valuesForNullKey.toArray()[0];
                    if((customFieldValue instanceof String) && customFieldValue.equals(UNCHANGED_VALUE_FIELD))
                        _orderableField.populateFromIssue(_transitionParameters, _issue);
                }
            }
        }
    }

    /**
     * Completes with previous values, in case of missing values for shown fields
     *
     * @param _issue
     * @param _actionDescriptor
     * @param _transitionParameters
     */
    public void completeWithPreviousValues(MutableIssue _issue,
                                  ActionDescriptor _actionDescriptor,
                                  Map<String, Object> _transitionParameters) {
        Iterator iterator = getFieldScreenRenderer(_issue, _actionDescriptor).getFieldScreenRenderTabs().iterator();
        while(iterator.hasNext()) {
            FieldScreenRenderTab fieldScreenRenderTab = (FieldScreenRenderTab)iterator.next();
            for (Iterator layoutItemIterator = fieldScreenRenderTab.getFieldScreenRenderLayoutItemsForProcessing().iterator(); layoutItemIterator.hasNext();) {
                FieldScreenRenderLayoutItem layoutItem = (FieldScreenRenderLayoutItem)layoutItemIterator.next();
                if(layoutItem.isShow(_issue)) {
                    OrderableField orderableField = layoutItem.getOrderableField();
                        completeWithPreviousValue(orderableField, _issue, _transitionParameters);
                }
            }
        }
    }

    protected void completeWithPreviousValue(OrderableField _orderableField,
                                      MutableIssue _issue,
                                      Map<String, Object> _transitionParameters) {
        String fieldId = _orderableField.getId();
        Object param = _transitionParameters.get(fieldId);
        // Only entries that are absent or null are filled. An entry holding an empty string, or
        // even the marker, is left as it is by this method.
        if(param == null) {
            _orderableField.populateFromIssue(_transitionParameters, _issue);
        }
    }

    /**
     * Protected so that subclasses can replace the renderer lookup.
     */
    protected FieldScreenRenderer getFieldScreenRenderer(MutableIssue _issue, ActionDescriptor _actionDescriptor) {
        return fieldScreenRendererFactory.getFieldScreenRenderer(_issue, _actionDescriptor);
    }

}
