/*
 * Handles the admin form that edits the regular expression pattern stored for one field
 * configuration. On each GET or POST, doExecute first reads a submitted regExpPattern parameter,
 * and falls back to the stored extended configuration when none was posted. It then either
 * redisplays the input view or, when the Save button was pressed, writes the pattern keyed by the
 * field configuration id and redirects to that custom field's configuration page.
 */
package fr.garbelia.myaa.issue.customfields.config.actions;

import com.garbelia.commons.jira.customfields.config.helper.ConfigItemHelper;
import com.atlassian.jira.issue.customfields.manager.GenericConfigManager;
import com.atlassian.jira.security.request.RequestMethod;
import com.atlassian.jira.security.request.SupportedMethods;
import com.atlassian.jira.security.xsrf.RequiresXsrfCheck;

import fr.garbelia.myaa.issue.customfields.config.RegExpFieldConfigItemType;

import java.util.Map;

import webwork.action.ActionContext;

/**
 * Action editing the regular expression pattern of a field configuration
 */
public class EditRegExpSettingsAction extends AbstractEditConfigurationItemAction
{

	protected final GenericConfigManager genericConfigManager;
	private ConfigItemHelper configItemHelper;
	private String regExpPattern;

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 * 
	 * @param _genericConfigManager Manager for generic configuration
	 * @param configItemHelper The Configuration Helper
	 */
	public EditRegExpSettingsAction(GenericConfigManager _genericConfigManager, ConfigItemHelper configItemHelper) 
	{
		super();

		genericConfigManager = _genericConfigManager;
		this.configItemHelper = configItemHelper;
	}

	@SupportedMethods({ RequestMethod.GET, RequestMethod.POST })
	@RequiresXsrfCheck
	@Override
	protected String doExecute() throws Exception 
	{
		// Parsing runs before the fallback so that a posted value takes precedence over the stored
		// one.
		this.parseParameters();

		if (getRegExpPattern() == null)
		{
			this.setRegExpPattern((String) configItemHelper.getExtendedConfiguration(getFieldConfig(),
					RegExpFieldConfigItemType.REGEXP_PATTERN));
		}

		String saveValue = getText("common.words.save");

		String save = getHttpRequest().getParameter("Save");

		// A save is recognised only when the submitted button label equals the localized save
		// text; any other request just redisplays the form.
		if (save != null && save.equals(saveValue))
		{
			log.debug("write value to props");

			// Modify the pattern
			genericConfigManager.update(RegExpFieldConfigItemType.REGEXP_PATTERN, getFieldConfig().getId().toString(), this.regExpPattern);

			// For a custom field with id 10100 this gives the context path followed by
			// /secure/admin/ConfigureCustomField!default.jspa?customFieldId=10100.
			setReturnUrl(request.getContextPath() + "/secure/admin/ConfigureCustomField!default.jspa?customFieldId=" + getFieldConfig().getCustomField().getIdAsLong().toString());
			return getRedirect("not used");
		}

		return "input";
	}

	/**
	 * Parse all parameters
	 */
	private void parseParameters() 
	{
		Map parameters = ActionContext.getParameters();

		Object regExpPattern = parameters.get("regExpPattern");
		if (regExpPattern != null)
		{
			// Request parameters arrive as String arrays, so only the first value of a repeated
			// regExpPattern is kept.
			this.setRegExpPattern(((String[]) regExpPattern)[0]);
		}
	}

	/**
	 * Get the regular expression pattern
	 * 
	 * @return The regular expression pattern
	 */
	public String getRegExpPattern() 
	{
		return this.regExpPattern;
	}

	/**
	 * Set the regular expression pattern
	 * 
	 * @param _regExpPattern The regular expression pattern
	 */
	public void setRegExpPattern(String _regExpPattern) 
	{
		this.regExpPattern = _regExpPattern;
	}
}
