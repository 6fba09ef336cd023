package com.garbelia.jira.workflow.condition;

import com.garbelia.jira.issue.field.CompatibilityFieldHelper;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.issue.customfields.impl.DateCFType;
import com.atlassian.jira.issue.customfields.impl.DateTimeCFType;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.issue.fields.FieldManager;
import com.atlassian.jira.workflow.condition.AbstractJiraCondition;
import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.workflow.WorkflowException;

import fr.garbelia.logger.Logger;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Map;

/**
 * This condition implement "reached date" condition, based on a Date
 *
 */
public abstract class AbstractDateReachedCondition extends AbstractJiraCondition {

  private static final Logger log = Logger.getLogger(AbstractDateReachedCondition.class);

  /**
   * Argument keys stored with the condition; FIELD_* take precedence, CF_* are read as a fallback.
   */
  public static String CF_NAME = "customFieldName";
  public static String CF_ID = "customFieldId";
  public static String FIELD_ID = "fieldId";
  public static String FIELD_NAME = "fieldName";
  public static String MAX_EXCEED_DELAY = "maxExceedDelay";
  /**
   * Negative or zero means no upper limit after the date is reached.
   */
  public static long NO_MAX_EXCEED_DELAY = -1;

  protected FieldManager fieldManager = ComponentAccessor.getFieldManager();
  
  protected CustomFieldManager customFieldManager = ComponentAccessor.getCustomFieldManager();

  /**
   * Set by each passesCondition call and read later by isReached through getMaxExeedDelay().
   */
  protected long maxExceedDelay;

  public boolean passesCondition(Map _transientVars, Map _args, PropertySet _ps) throws WorkflowException {

    boolean isReached = false;

    // Delay in msecs since date field reached at the moment of validation
    maxExceedDelay = getMaxExeedDelay(_args);

    // Get the Date
    Timestamp ts = getFieldTimestamp(_transientVars, _args);

    // Check if we reach the date or not
    isReached = isReached(ts);

    // A missing or non-date field gives a null timestamp and so false.
    return isReached;
  }

  /**
   * Get the field timestamp from issue
   */
  public Timestamp getFieldTimestamp(Map _transientVars, Map _args) {

    Timestamp fieldTimestamp = null;

    // Get the issue object
    Issue issue = (Issue) _transientVars.get("issue");
    // The id wins over the name when both are set.
    String fieldId = (String) _args.get(FIELD_ID);
    String fieldName = (String) _args.get(FIELD_NAME);

    // Fallback in CF Mode
    if (fieldId == null && fieldName == null) {
      fieldId = (String) _args.get(CF_ID);
      fieldName = (String) _args.get(CF_NAME);
    }

    // Search the CF
    Field field = null;
    if (fieldId != null) field = fieldManager.getField(fieldId);
    else field = fieldManager.getField(fieldName);

    // Try to get to the supported Field Types first CF and after Real One
    if (field != null) {

      // Get the Date Time Field
      if (fieldManager.isCustomField(field)) {
        CustomField customField = (CustomField) field;
        CustomFieldType cft = customField.getCustomFieldType();
        // Check if it is a ok Field which support Date Value
        if (cft instanceof DateCFType || cft instanceof DateTimeCFType) {
          // Get the value from the issue
          fieldTimestamp = (Timestamp) issue.getCustomFieldValue(customField);
        }
        else {
          log.error(customField.getName() + " is not DateCFType neither DateTimeCFType, but " + cft.getClass().getName());
        }
      }
      else {
        // Now check if this is an system field implementing the Date Field
        if (CompatibilityFieldHelper.isDateField(field)) {
          // System date fields are read straight from the issue generic value under the field id.
          fieldTimestamp = issue.getGenericValue().getTimestamp(field.getId());
        }
        else {
          log.error(field.getName() + " is not DateField, but " + field.getClass().getName());
        }
      }

    }

    return fieldTimestamp;
  }

  /**
   * Check if the deadline date is Reached or not 
   */
  public boolean isReached(Date _date) {

    boolean isReached = false;
    long exeedDelay = 0;

    // Max Exeed Delay
    long maxExeedDelay = getMaxExeedDelay();

    // Check the date
    if (_date != null) {

      // Get the Current
      Date now = new Date();

      // Gives:
      //  A positive value if now is launched after the date
      //  A negative value if now is launched before the date
      exeedDelay = now.getTime() - _date.getTime();

      // Passes from the date onward, and, with a limit, only while the elapsed time is below it:
      // with a limit of 3600000 ms, a date 30 minutes ago passes, one 2 hours ago does not.
      isReached = (exeedDelay >= 0 && (maxExeedDelay <= 0 || exeedDelay < maxExeedDelay));
    }

    return isReached;
  }

  /**
   * Get the Max Exeed Delay about the date 
   */
  protected long getMaxExeedDelay() {
    // Max exeed Delay used by the Condition
    // If not set (zero or negative), the waiting period is infinite
    return maxExceedDelay;
  }

  /**
   * Get the max exceed delay argument of the condition, stored in seconds and returned in milliseconds
   * @param _transientVars Arguments of the condition
   */
  public static long getMaxExeedDelay(Map _transientVars) {

    // Delay in msecs
    long maxExceedDelay = NO_MAX_EXCEED_DELAY;

    // Try to get the delay - Only if the param is set
    try {
      // Seconds to milliseconds, e.g. "3600" gives 3600000; a missing (null) or non-numeric value
      // throws NumberFormatException and leaves -1.
      maxExceedDelay = Long.parseLong((String) _transientVars.get(AbstractDateReachedCondition.MAX_EXCEED_DELAY)) * 1000; // Value in second multiply to obtains milisecond
    } catch (NumberFormatException nfe) {
      log.info("No Max Exeed delay passed. Validation done without exeed delay.");
    }

    return maxExceedDelay;
  }

}
