package fr.garbelia.myaa.issue.customfields.config;

import com.garbelia.commons.jira.customfields.config.helper.ConfigItemHelper;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.atlassian.jira.issue.fields.config.FieldConfigItemType;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.opensymphony.util.TextUtils;

/**
 * Configuration item of the regular expression pattern
 *
 */
public class RegExpFieldConfigItemType implements FieldConfigItemType 
{

	// Key of the pattern in the generic configuration (the custom field type reads the same)
	public static final String REGEXP_PATTERN = "Pattern";

	// Configuration Helper
	private final ConfigItemHelper configItemHelper;

	/**
	 * Constructor
	 *
	 * @param _configItemHelper The Configuration Helper
	 */
	public RegExpFieldConfigItemType(ConfigItemHelper _configItemHelper)
	{
		configItemHelper = _configItemHelper;
	}

	/**
	 * Get the name of the item
	 * 
	 * @return The name
	 */
	@Override
	public String getDisplayName() 
	{
		return "Regular Expression";
	}

	/**
	 * Get the i18n key of the name
	 * 
	 * @return The key
	 */
	@Override
	public String getDisplayNameKey() 
	{
		return "myaa.customfield.config.regexp.pattern";
	}

	/**
	 * Show the current pattern
	 * 
	 * @param _fieldConfig The configuration
	 * @param _fieldLayoutItem The field layout item
	 * 
	 * @return The HTML of the pattern
	 */
	@Override
	public String getViewHtml(FieldConfig _fieldConfig, FieldLayoutItem _fieldLayoutItem) 
	{
		Object pattern = getConfigurationObject(null, _fieldConfig);

		return pattern == null ? "" : TextUtils.htmlEncode(pattern.toString());
	}

	/**
	 * Get the key of the configured object
	 * 
	 * @return The key
	 */
	@Override
	public String getObjectKey() 
	{
		return REGEXP_PATTERN;
	}

	/**
	 * Get the pattern of the configuration
	 * 
	 * @param _issue The issue
	 * @param _fieldConfig The configuration
	 * 
	 * @return The pattern
	 */
	@Override
	public Object getConfigurationObject(Issue _issue, FieldConfig _fieldConfig) 
	{
		return configItemHelper.getExtendedConfiguration(_fieldConfig, REGEXP_PATTERN);
	}

	/**
	 * Get the URL of the edit action
	 * 
	 * @return The URL
	 */
	@Override
	public String getBaseEditUrl() 
	{
		return "EditRegExpSettings.jspa";
	}
}
