package com.garbelia.jira.issue.field;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueFieldUpdateException;
import com.atlassian.jira.issue.ModifiedValue;
import com.atlassian.jira.issue.customfields.impl.DateCFType;
import com.atlassian.jira.issue.customfields.impl.DateTimeCFType;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.OrderableField;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.issue.util.DefaultIssueChangeHolder;
import com.atlassian.jira.issue.util.IssueChangeHolder;
import com.atlassian.jira.project.ProjectManager;

import fr.garbelia.logger.Logger;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.ofbiz.core.entity.GenericDelegator;
import org.ofbiz.core.util.UtilDateTime;

/**
 * A set of static methods useful for providing parameterized access to Custom
 * Fields. Since a Custom Field is an implementation of a Custom Field Type
 * (similar to a Singleton).
 */
public class IssueFieldAccessor {

	/**
	 * Shared by every static method below; the class keeps no per-call state.
	 */
	private static final Logger log = Logger.getLogger(IssueFieldAccessor.class);

	/**
	 * Provides access to the CustomFieldManager
	 */
	protected static CustomFieldManager cfMgr = ComponentAccessor.getCustomFieldManager();

	/**
	 * Provides access to the ProjectManager
	 */
	protected static ProjectManager prjMgr = ComponentAccessor.getProjectManager();

	/**
	 * Provides access to the default delegator bean
	 */
	protected static GenericDelegator delegator = GenericDelegator.getGenericDelegator("default");

	/**
	 * Single instance of this singleton.
	 */
	private static IssueFieldAccessor instance;

	/**
	 * Provides access to the singleton as required
	 * 
	 * @return IssueFieldAccessor
	 */
	public static IssueFieldAccessor getInstance() {
		// Created lazily on the first call. Every method is static, so the instance carries no
		// state of its own.
		if (instance == null) {
			instance = new IssueFieldAccessor();
		}
		return instance;
	}

	/**
	 * Updates the <code>_customFieldName</code> to the specified
	 * <code>_timestamp</code>. Assumes <code>_customFieldName</code> is a valid
	 * custom field. If this field has no value, it is initialised with the
	 * given one. If it already has one, you can ignore the existing value and
	 * override it with specified one, or keep it.
	 *
	 * @param _issue
	 *            used to get the currently set version of the specified custom
	 *            field
	 * @param _timestamp
	 *            The new value to be set
	 * @return List<GenericValue> The generated issue change values
	 * @throws IssueFieldUpdateException
	 *             if the custom field name does not exist
	 */
	public static List updateCustomFieldDate(Issue _issue, String _customFieldName, Timestamp _timestamp,
			boolean _override) throws IssueFieldUpdateException {

		IssueChangeHolder changeHolder = new DefaultIssueChangeHolder();

		// The field is looked up by its display name, not by its id.
		CustomField cf = cfMgr.getCustomFieldObjectByName(_customFieldName);
		if (cf != null) {
			// The old value comes from the issue, so the change item records the move from the
			// current value to the new one.
			ModifiedValue modifiedValue = new ModifiedValue(_issue.getCustomFieldValue(cf), _timestamp);
			// When _override is false and the field already holds a value, nothing is written and
			// the returned list holds no change items.
			if (_override || cf.getValue(_issue) == null) {
				cf.updateValue(null, _issue, modifiedValue, changeHolder);
			}
			return changeHolder.getChangeItems();
		} else {
			// An unknown name is logged and also thrown, so callers see the failure even if the
			// log is not read.
			log.error("No possible update for " + _customFieldName + ". The field is unknown!");
			throw new IssueFieldUpdateException(
					"No possible update for " + _customFieldName + ". The field is unknown!");
		}
	}

	/**
	 * Updates the <code>_customFieldName</code> to the specified
	 * <code>_value</code>, overriding any existing value. Assumes
	 * <code>_customFieldName</code> is a valid custom field.
	 *
	 * @param _issue
	 *            used to get the currently set version of the specified custom
	 *            field
	 * @param _value
	 *            The new value to be set
	 * @return List<GenericValue> The generated issue change values
	 * @throws IssueFieldUpdateException
	 *             if the custom field name does not exist
	 */
	public static List updateCustomField(Issue _issue, String _customFieldName, Object _value)
			throws IssueFieldUpdateException {
		// This form always replaces the current value.
		return updateCustomField(_issue, _customFieldName, _value, true);
	}

	/**
	 * Updates the <code>_customFieldName</code> to the specified
	 * <code>_value</code>. Assumes <code>_customFieldName</code> is a valid
	 * custom field. If this field has no value, it is initialised with the
	 * given one. If it already has one, you can ignore the existing value and
	 * override it with specified one, or keep it.
	 *
	 * @param _issue
	 *            used to get the currently set version of the specified custom
	 *            field
	 * @param _value
	 *            The new value to be set
	 * @return List<GenericValue> The generated issue change values
	 * @throws IssueFieldUpdateException
	 *             if the custom field name does not exist
	 */
	public static List updateCustomField(Issue _issue, String _customFieldName, Object _value, boolean _override)
			throws IssueFieldUpdateException {

		IssueChangeHolder changeHolder = new DefaultIssueChangeHolder();

		CustomField cf = cfMgr.getCustomFieldObjectByName(_customFieldName);
		if (cf != null) {
			ModifiedValue modifiedValue = new ModifiedValue(_issue.getCustomFieldValue(cf), _value);
			if (_override || cf.getValue(_issue) == null) {
				cf.updateValue(null, _issue, modifiedValue, changeHolder);
			}
			return changeHolder.getChangeItems();
		} else {
			String errorMsg = "No possible update for " + _customFieldName + ". The field is unknown!";
			log.error(errorMsg);
			throw new IssueFieldUpdateException(errorMsg);
		}
	}

	/**
	 * Updates the <code>_customFieldName</code> to the specified
	 * <code>_timestamp</code>, overriding any existing value. Assumes
	 * <code>_customFieldName</code> is a valid custom field.
	 *
	 * @param _issue
	 *            used to get the currently set version of the specified custom
	 *            field
	 * @param _timestamp
	 *            The new value to be set
	 * @return List<GenericValue> The generated issue change values
	 * @throws IssueFieldUpdateException
	 *             if the custom field name does not exist
	 */
	public static List updateCustomFieldDate(Issue _issue, String _customFieldName, Timestamp _timestamp)
			throws IssueFieldUpdateException {

		// This form always replaces the current date.
		return updateCustomFieldDate(_issue, _customFieldName, _timestamp, true);
	}

	/**
	 * Sets the given date custom field to now.
	 */
	public static List setIssueNotifiable(Issue _issue, String _cfName) throws IssueFieldUpdateException {
		// Stamps the current time and always replaces any earlier date.
		return updateCustomFieldDate(_issue, _cfName, UtilDateTime.nowTimestamp());
	}

	/**
	 * Update a specified version field in the given Issue.
	 * 
	 * @param _issue
	 *            Issue to update
	 * @param _fieldName
	 *            field name to retrieve and update
	 * @param _values
	 *            New versions.
	 * @throws Exception
	 */
	private static void updateIssueFieldVersion(Issue _issue, String _fieldName, Collection _values) throws Exception {
		IssueChangeHolder changeHolder = new DefaultIssueChangeHolder();
		// Only "versions" reads the affected versions. Any other name, not just "fixVersions",
		// reads the fix versions as the old value.
		Collection oldValues = "versions".equals(_fieldName) ? _issue.getAffectedVersions() : _issue.getFixVersions();
		ModifiedValue modifiedValue = new ModifiedValue(oldValues, _values);

		// The cast requires the field with this id to be an OrderableField.
		OrderableField fieldVersion = (OrderableField) ComponentAccessor.getFieldManager().getField(_fieldName);
		// The layout item is taken from the issue's own field layout, then passed to updateValue.
		FieldLayoutItem fieldLayoutItem = ComponentAccessor.getFieldLayoutManager().getFieldLayout(_issue)
				.getFieldLayoutItem(fieldVersion);

		fieldVersion.updateValue(fieldLayoutItem, _issue, modifiedValue, changeHolder);
	}

	/**
	 * Update the Fix For Version field in the given Issue.
	 * 
	 * @param _issue
	 *            Issue to update
	 * @param _values
	 *            New versions.
	 */
	public static void updateIssueFieldFixForVersion(Issue _issue, Collection _values) {
		try {
			updateIssueFieldVersion(_issue, "fixVersions", _values);
		} catch (Exception e) {
			// Failures are printed and not rethrown, so the caller cannot tell whether the
			// versions were updated.
			e.printStackTrace();
		}
	}

	/**
	 * Update the Affected Version field in the given Issue.
	 * 
	 * @param _issue
	 *            Issue to update
	 * @param _values
	 *            New versions.
	 */
	public static void updateIssueFieldAffectedVersion(Issue _issue, Collection _values) {
		try {
			updateIssueFieldVersion(_issue, "versions", _values);
		} catch (Exception e) {
			// Failures are printed and not rethrown, so the caller cannot tell whether the
			// versions were updated.
			e.printStackTrace();
		}
	}

	/**
	 * Returns the custom field with the given name.
	 * 
	 * @param _customFieldName
	 *            The desired custom field name
	 * @return com.atlassian.jira.issue.fields.CustomField The desired custom
	 *         field or <code>null</code> if not found.
	 */
	public static CustomField getCustomField(String _customFieldName) throws Exception {
		return cfMgr.getCustomFieldObjectByName(_customFieldName);
	}

	public static Object getCustomFieldValue(Issue _issue, String _customFieldName) throws Exception {
		if (_issue == null) {
			throw new IllegalArgumentException("Issue cannot be null.");
		}
		Object value = null;
		CustomField cf = getCustomField(_customFieldName);
		if (cf != null) {
			// An unknown field name and an empty field both return null, and callers cannot tell
			// them apart.
			value = cf.getValue(_issue);
		}
		return value;
	}

	public static Object getCustomFieldDefaultValue(Issue _issue, String _customFieldName) throws Exception {
		if (_issue == null) {
			throw new IllegalArgumentException("Issue cannot be null.");
		}
		Object value = null;
		CustomField cf = getCustomField(_customFieldName);
		if (cf != null) {
			value = cf.getDefaultValue(_issue);
		}
		return value;
	}

	public static String getCustomFieldStringValue(Issue _issue, String _customFieldName) throws Exception {
		// A field whose value is not a String makes this cast throw ClassCastException.
		return (String) getCustomFieldValue(_issue, _customFieldName);
	}

	public static String getCustomFieldStringDefaultValue(Issue _issue, String _customFieldName) throws Exception {
		return (String) getCustomFieldDefaultValue(_issue, _customFieldName);
	}

	public static Timestamp getCustomFieldDateValue(Issue _issue, String _customFieldName) throws Exception {
		if (_issue == null) {
			throw new IllegalArgumentException("Issue cannot be null.");
		}
		Object value = null;
		CustomField cf = getCustomField(_customFieldName);
		if (cf != null) {
			// The value is read before the type check, but it is kept only if the field is a date
			// or date-time type.
			value = cf.getValue(_issue);
			// Verify if the type matched to use this accessor.
			if (value == null
					|| !((cf.getCustomFieldType() instanceof DateCFType)
							|| (cf.getCustomFieldType() instanceof DateTimeCFType))) {
				// A non-date field reads as null here, so the Timestamp cast below does not fail
				// on other value types.
				value = null;
			}
		}
		return (Timestamp) value;
	}

}
