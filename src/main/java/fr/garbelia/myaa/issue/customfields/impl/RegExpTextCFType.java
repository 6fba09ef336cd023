package fr.garbelia.myaa.issue.customfields.impl;

import com.garbelia.commons.jira.customfields.config.helper.ConfigItemHelper;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.customfields.converters.StringConverter;
import com.atlassian.jira.issue.customfields.impl.FieldValidationException;
import com.atlassian.jira.issue.customfields.impl.GenericTextCFType;
import com.atlassian.jira.issue.customfields.manager.GenericConfigManager;
import com.atlassian.jira.issue.customfields.persistence.CustomFieldValuePersister;
import com.atlassian.jira.issue.customfields.view.CustomFieldParams;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.atlassian.jira.issue.fields.config.FieldConfigItemType;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.web.action.admin.customfields.EditCustomFieldDefaults;
import com.atlassian.webresource.api.assembler.PageBuilderService;
import com.atlassian.webresource.api.assembler.RequiredResources;

import fr.garbelia.myaa.issue.customfields.ExtendedConfigurableCFType;
import fr.garbelia.myaa.issue.customfields.RegExpCFType;
import fr.garbelia.myaa.issue.customfields.config.RegExpFieldConfigItemType;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Regular expression Text Custom Field
 *
 */
public class RegExpTextCFType extends GenericTextCFType implements RegExpCFType, ExtendedConfigurableCFType 
{

	/**
	 * Key under which getExtendedConfiguration and setExtendedConfiguration store the pattern, and
	 * the parameter name read on the defaults page. Validation of saved configuration reads
	 * REGEXP_PATTERN through the helper instead.
	 */
	public static String PATTERN_TYPE = "Pattern";

	// Configuration Helper
	private final ConfigItemHelper configItemHelper;

	// Page builder service allows us to declare web resources needed on different pages
	protected PageBuilderService pageBuilderService;

	/**
	 * Constructor
	 *
	 * @param customFieldValuePersister How to manage the value
	 * @param stringConverter How to convert the value
	 * @param genericConfigManager How to configure the field
	 * @param _configItemHelper The Configuration Helper
	 * @param _pageBuilderService How to declare required web resources
	 */
	public RegExpTextCFType(CustomFieldValuePersister customFieldValuePersister, StringConverter stringConverter, GenericConfigManager genericConfigManager, ConfigItemHelper _configItemHelper, PageBuilderService _pageBuilderService)
	{
		super(customFieldValuePersister, genericConfigManager);

		// Initialize helper
		this.configItemHelper = _configItemHelper;

		this.pageBuilderService = _pageBuilderService;
	}

	/**
	 * Get the configuration item types, including the regular expression one
	 * 
	 * @return The configuration item types
	 */
	@Override
	public List<FieldConfigItemType> getConfigurationItemTypes() 
	{
        List<FieldConfigItemType> configurationItemTypes = super.getConfigurationItemTypes();
        
        // Appended after the inherited items, so the pattern item is listed last.
        configurationItemTypes.add(new RegExpFieldConfigItemType(configItemHelper));

        return configurationItemTypes;
	}

	/**
	 * Validate the field
	 * 
	 * @param _relevantParams The custom field parameters
	 * @param errorCollectionToAddTo The error collection
	 * @param _fieldConfig The configuration
	 */
	@Override
	public void validateFromParams(CustomFieldParams _relevantParams, ErrorCollection errorCollectionToAddTo, FieldConfig _fieldConfig) 
	{
		// The defaults page passes itself as the error collection, and that is how it is told
		// apart from issue editing.
		boolean isEditCustomFieldDefaults = isEditCustomFieldDefaults(errorCollectionToAddTo);

		if (isEditCustomFieldDefaults)
		{
			// On the defaults page the pattern comes from the submitted form, not from saved
			// configuration, so a default is checked against the pattern entered at the same time.
			Pattern pattern = getPattern((String) _relevantParams.getFirstValueForKey(PATTERN_TYPE));

			if (pattern == null)
			{
				errorCollectionToAddTo.addError(_fieldConfig.getCustomField().getId(), getDescriptor().getI18nBean().getText(
						"myaa.customfield.type.regexptextfield.error.invalid.pattern"));
			} 
			else
			{
				String defaultValue = getValueFromCustomFieldParams(_relevantParams);
				// A missing default value is accepted without matching.
				if (defaultValue != null)
				{
					Matcher m = pattern.matcher(defaultValue);
					if (!m.matches())
					{
						errorCollectionToAddTo.addError(_fieldConfig.getCustomField().getId(), getDescriptor().getI18nBean().getText(
								"myaa.customfield.type.regexptextfield.error.not.matching.to.pattern", defaultValue, pattern.pattern()));
					}
				}
			}
		} 
		else
		{
			// A missing or uncompilable saved pattern rejects every value of the field.
			Pattern pattern = getPattern(_fieldConfig);

			if (pattern == null)
			{
				errorCollectionToAddTo.addError(_fieldConfig.getCustomField().getId(), getDescriptor().getI18nBean().getText(
						"myaa.customfield.type.regexptextfield.error.invalid.pattern"));
			} 
			else
			{
				String value = getValueFromCustomFieldParams(_relevantParams);
				if (value == null)
				{
					// An absent value is matched as an empty string, so a pattern that does not
					// accept the empty string makes the field mandatory.
					value = "";
				}

				// matches() requires the whole value to match. With pattern [0-9]+, "12a" is
				// rejected although it contains digits.
				Matcher m = pattern.matcher(value);
				if (!m.matches())
				{
					errorCollectionToAddTo.addError(_fieldConfig.getCustomField().getId(), getDescriptor().getI18nBean().getText(
							"myaa.customfield.type.regexptextfield.error.not.matching.to.pattern", value, pattern.pattern()));
				}
			}
		}
	}

	/**
	 * Method to redefine the velocity parameters in order to require the
	 * regular expression check web resource.
	 *
	 * @param issue The actual issue (maybe the issue is a new issue so <tt>null</tt>)
	 * @param field The custom field we want velocity parameters for
	 * @param fieldLayoutItem The field layout item
	 *
	 * @return The velocity parameters used to render the view of a field
	 */
	@Override
	public Map<String, Object> getVelocityParameters(Issue issue, CustomField field, FieldLayoutItem fieldLayoutItem) 
	{
		// Required on every render so the client-side check resource is loaded wherever the field
		// appears.
		RequiredResources resources = pageBuilderService.assembler().resources();

		// Declare a required web resource
		resources.requireWebResource("jira.plugin.minyaa.tools:CheckRegExpField");

		return super.getVelocityParameters(issue, field, fieldLayoutItem);
	}


	/**
	 * Are we on the create customfield or update customfield page
	 * 
	 * @param errorCollection The collection of errors
	 * 
	 * @return <tt>true</tt> if we are on the default value page
	 */
	public boolean isEditCustomFieldDefaults(ErrorCollection errorCollection) 
	{
		// False for a null collection.
		return errorCollection instanceof EditCustomFieldDefaults;
	}

	/**
	 * Get the patttern from the configuration
	 * 
	 * @param _fieldConfig The field configuration
	 *  
	 * @return The pattern 
	 */
	@Override
	public Pattern getPattern(FieldConfig _fieldConfig)
	{
		return getPattern(getRegExpPattern(_fieldConfig));
	}

	/**
	 * Get the regular expression from string pattern
	 * 
	 * @param _strPattern The pattern
	 * 
	 * @return The regular expression, or <tt>null</tt> if the pattern is missing or invalid
	 */
	protected Pattern getPattern(String _strPattern) 
	{
		// Null is returned both for a null pattern and for invalid syntax, and callers report both
		// as an invalid pattern. The pattern is compiled again on every call.
		Pattern pattern = null;
		if (_strPattern != null)
		{
			try
			{
				pattern = Pattern.compile(_strPattern);
			}
			catch (PatternSyntaxException e)
			{}

		}
		return pattern;
	}

	/**
	 * Get the regular expression pattern
	 * 
	 * @param _fieldConfig The configuration
	 * 
	 * @return The regular expression
	 */
	@Override
	public String getRegExpPattern(FieldConfig _fieldConfig) 
	{
		return (String) configItemHelper.getExtendedConfiguration(_fieldConfig, RegExpFieldConfigItemType.REGEXP_PATTERN);
	}

	/**
	 * Method called to retrieve configuration
	 * 
	 * @param _fieldConfig The configuration
	 * 
	 * @return The saved configuration
	 */
	@Override
	public Object getExtendedConfiguration(FieldConfig _fieldConfig) 
	{
		try
		{
			Object databaseValue = this.genericConfigManager.retrieve(PATTERN_TYPE, _fieldConfig.getId().toString());

			if (databaseValue == null)
			{
				return null;
			}

			// Returned as stored, without any type check.
			return databaseValue;
		}
		catch (FieldValidationException e)
		{
			log.error(getDescriptor().getI18nBean().getText("admin.customfield.type.extended.config.invalid.format"), e);
		}

		return null;
	}

	/**
	 * Method called to save configuration
	 * 
	 * @param _fieldConfig The configuration
	 * @param _customFieldParams The custom field parameters containing the value to set
	 */
	@Override
	public void setExtendedConfiguration(FieldConfig _fieldConfig, CustomFieldParams _customFieldParams) 
	{
		this.genericConfigManager.update(PATTERN_TYPE, _fieldConfig.getId().toString(), _customFieldParams.getFirstValueForKey(PATTERN_TYPE));
	}

}
