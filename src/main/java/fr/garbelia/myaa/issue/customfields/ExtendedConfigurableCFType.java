package fr.garbelia.myaa.issue.customfields;

import com.atlassian.jira.issue.customfields.view.CustomFieldParams;
import com.atlassian.jira.issue.fields.config.FieldConfig;

/**
 * Custom field type holding an extended configuration
 *
 */
public interface ExtendedConfigurableCFType 
{

	/**
	 * Method called to retrieve configuration
	 * 
	 * @param _fieldConfig The configuration
	 * 
	 * @return The saved configuration
	 */
	public Object getExtendedConfiguration(FieldConfig _fieldConfig);

	/**
	 * Method called to save configuration
	 * 
	 * @param _fieldConfig The configuration
	 * @param _customFieldParams The custom field parameters containing the value to set
	 */
	public void setExtendedConfiguration(FieldConfig _fieldConfig, CustomFieldParams _customFieldParams);
}
