// Stand-in for Jira's DateCFType: a date custom field type; values are Timestamps, text form yyyy-MM-dd.
package com.atlassian.jira.issue.customfields.impl;

import com.atlassian.jira.issue.customfields.manager.GenericConfigManager;
import com.atlassian.jira.issue.customfields.persistence.CustomFieldValuePersister;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateCFType extends AbstractSingleFieldType<Date>
{
	public static final String DATE_PATTERN = "yyyy-MM-dd";

	public DateCFType(CustomFieldValuePersister customFieldValuePersister, GenericConfigManager genericConfigManager)
	{
		super(customFieldValuePersister, genericConfigManager);
	}

	public Date getSingularObjectFromString(String string) throws FieldValidationException
	{
		if (string == null || string.trim().length() == 0)
		{
			return null;
		}
		// Accepts only the fixed yyyy-MM-dd pattern, strictly, whereas Jira's DateCFType reads the
		// user's date-picker format.
		SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
		format.setLenient(false);
		try
		{
			return new Timestamp(format.parse(string.trim()).getTime());
		}
		catch (ParseException e)
		{
			throw new FieldValidationException("Invalid date format: '" + string + "', expected " + DATE_PATTERN);
		}
	}

	public String getStringFromSingularObject(Date singularObject)
	{
		return singularObject == null ? null : new SimpleDateFormat(DATE_PATTERN).format(singularObject);
	}
}
