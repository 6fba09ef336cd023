package com.garbelia.jira.workflow.factory;

import com.garbelia.jira.issue.field.CompatibilityFieldHelper;
import com.garbelia.jira.workflow.condition.AbstractDateReachedCondition;
import com.atlassian.core.util.collection.EasyList;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.issue.customfields.impl.DateCFType;
import com.atlassian.jira.issue.customfields.impl.DateTimeCFType;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.issue.fields.FieldException;
import com.atlassian.jira.issue.fields.FieldManager;
import com.atlassian.jira.plugin.workflow.AbstractWorkflowPluginFactory;
import com.atlassian.jira.plugin.workflow.WorkflowPluginConditionFactory;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.JiraVelocityUtils;
import com.opensymphony.workflow.loader.AbstractDescriptor;
import com.opensymphony.workflow.loader.ConditionDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Plugin factory for conditions based on a reached date field
 *
 */
public abstract class AbstractWorkflowReachedDateConditionPluginFactory extends AbstractWorkflowPluginFactory implements WorkflowPluginConditionFactory {

  protected final FieldManager fieldManager;
  protected final CustomFieldManager customFieldManager;
  
  protected final JiraAuthenticationContext authenticationContext;

  public AbstractWorkflowReachedDateConditionPluginFactory(FieldManager _fieldManager, CustomFieldManager _customFieldManager) {
    fieldManager = _fieldManager;
    customFieldManager = _customFieldManager;

    // Taken from the ComponentAccessor rather than the constructor, so subclasses only pass the
    // two field managers.
    authenticationContext = ComponentAccessor.getJiraAuthenticationContext();
  }

  @Override
  public Map<String, Object> getVelocityParams(String resourceName, AbstractDescriptor descriptor) {

    Map<String, Object> velocityParams = super.getVelocityParams(resourceName, descriptor);

    // Continue with Jira Default
    return JiraVelocityUtils.getDefaultVelocityParams(velocityParams, authenticationContext);
  }

  /*
   * Add the date (Custom Field + Jira Field) to the velocity context
   */
  public static String CUSTOMFIELDS = "customFields";
  public static String FIELDS = "fields";

  protected void getVelocityParamsForInput(Map velocityParams) {
    Map fieldDates = getFieldDates();
    // The same map of date fields goes under both keys so templates may use either name.
    velocityParams.put(CUSTOMFIELDS, fieldDates);
    velocityParams.put(FIELDS, fieldDates);
  }

  protected void getVelocityParamsForEdit(Map velocityParams, AbstractDescriptor descriptor) {
    // The edit form needs the field list of the input form plus the stored values of the view.
    getVelocityParamsForInput(velocityParams);
    getVelocityParamsForView(velocityParams, descriptor);
  }

  protected void getVelocityParamsForView(Map velocityParams, AbstractDescriptor descriptor) {

    // Throws IllegalArgumentException for any descriptor that isn't a ConditionDescriptor.
    assertConditionDescriptor(descriptor);

    ConditionDescriptor conditionDescriptor = (ConditionDescriptor) descriptor;

    // Max exeed Delay used by the Condition
    // If not set, the waiting period is infinite
    long maxExceedDelay = AbstractDateReachedCondition.getMaxExeedDelay(conditionDescriptor.getArgs());
    // Stored milliseconds back to seconds; the -1 used when no delay is stored shows as 0 through
    // integer division.
    velocityParams.put(AbstractDateReachedCondition.MAX_EXCEED_DELAY, new Long(maxExceedDelay / 1000)); // Divide again for Display

    // Set the name of the field
    appendFieldParam(velocityParams, conditionDescriptor);
  }

  /**
   * Append the field associated with the Condition
   */
  protected void appendFieldParam(Map _velocityParams, ConditionDescriptor _descriptor) {

    Field field = null;

    // First check if id not null. This is not the case for new window but this is case
    // of modify an existing field
    String fieldId = (String) _descriptor.getArgs().get(AbstractDateReachedCondition.FIELD_ID);
    // Conditions saved with the custom field id key are still read.
    if (fieldId == null) fieldId = (String) _descriptor.getArgs().get(AbstractDateReachedCondition.CF_ID); // Fallback on Custom Field Mode

    // Search the Field - Returned if found in both custom field or Jira Field
    field = fieldManager.getField(fieldId);
    if (field == null) {
      // Fallback: Get the name of the Field and set the ID to display
      String fieldName = (String) _descriptor.getArgs().get(AbstractDateReachedCondition.CF_NAME);
      // Last fallback, by custom field name only; system fields can't be found this way.
      field = customFieldManager.getCustomFieldObjectByName(fieldName);
    }

    if (field != null) {
      // Set the id to display in the combobox
      _velocityParams.put(AbstractDateReachedCondition.FIELD_ID, field.getId());
      // Set the param to display the name of the field instead of its unique Id
      _velocityParams.put(AbstractDateReachedCondition.FIELD_NAME, field.getName());
    } else {
      // "-1" marks that no field could be resolved, so no field is selected.
      _velocityParams.put(AbstractDateReachedCondition.FIELD_ID, "-1");
    }
  }

  @SuppressWarnings("unchecked")
  public Map getDescriptorParams(Map _conditionParams) {
    // Only the listed parameters are extracted from the form and saved with the condition
    return extractMultipleParams(_conditionParams, EasyList.build(AbstractDateReachedCondition.MAX_EXCEED_DELAY, AbstractDateReachedCondition.FIELD_ID));
  }

  //
  // Helpers
  //

  protected static void assertConditionDescriptor(AbstractDescriptor _descriptor) {
    if (!(_descriptor instanceof ConditionDescriptor)) throw new IllegalArgumentException("Descriptor must be a ConditionDescriptor.");
  }

  /**
   * @return The ids (keys) and names (values) of all navigable fields that represent Dates
   */
  public Map getFieldDates() {
    Map result = new HashMap();
    try {
      Iterator iterator = fieldManager.getAllAvailableNavigableFields().iterator();
      while (iterator.hasNext()) {
        Field field = (Field) iterator.next();

        if (fieldManager.isCustomField(field)) {
          CustomFieldType customFieldType = ((CustomField) field).getCustomFieldType();
          // Only the field we support
          if (getSupportedCustomFieldType().contains(customFieldType.getClass())) {
            result.put(field.getId(), field.getName());
          }
        } else {
          // Now check if this is an system field implementing the Date Field
          if (CompatibilityFieldHelper.isDateField(field)) result.put(field.getId(), field.getName());
        }
      }

    } catch (FieldException exc) {}

    // A FieldException is swallowed, leaving the fields collected so far, possibly an empty map.
    return result;
  }

  private List supportedCustomFieldType;

  public List getSupportedCustomFieldType() {

    // Built on first use and then reused for this factory instance.
    if (supportedCustomFieldType == null) {
      supportedCustomFieldType = new ArrayList();
      supportedCustomFieldType.add(DateCFType.class);
      supportedCustomFieldType.add(DateTimeCFType.class);
    }

    return supportedCustomFieldType;
  }

}
