package fr.garbelia.myaa.issue.customfields;

import com.atlassian.jira.issue.fields.config.FieldConfig;

import java.util.regex.Pattern;

/**
 * Custom field type checked against a regular expression
 *
 */
public interface RegExpCFType 
{

	/**
	 * Get the pattern from the configuration
	 * 
	 * @param _fieldConfig The field configuration
	 * 
	 * @return The pattern, or <tt>null</tt> if missing or invalid
	 */
	public Pattern getPattern(FieldConfig _fieldConfig);

	/**
	 * Get the regular expression pattern
	 * 
	 * @param _fieldConfig The field configuration
	 * 
	 * @return The regular expression
	 */
	public String getRegExpPattern(FieldConfig _fieldConfig);
}
