/*
 * Plugin upgrade task with build number 3. It moves custom fields of an older regexp field type,
 * along with the standard text searcher, onto keys under this plugin. The upgrade run itself comes
 * from AbstractCustomFieldUpgrade. This class supplies the type and searcher mappings in init and
 * overrides the per-field config step. For every config scheme of a field, that step visits each
 * FieldConfig and, when the field type is RegExpTextCFType, requests that config's PATTERN_TYPE
 * extended configuration from the config item helper.
 */
package fr.garbelia.myaa.upgrade;

import com.garbelia.commons.jira.customfields.config.helper.ConfigItemHelper;
import com.garbelia.jira.issue.customfields.migrate.CustomFieldSearcherMapper;
import com.garbelia.jira.issue.customfields.migrate.CustomfieldKeyAndSearcherConverter;
import com.garbelia.upgrade.AbstractCustomFieldUpgrade;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.atlassian.jira.issue.fields.config.FieldConfigScheme;
import com.atlassian.jira.issue.fields.config.manager.FieldConfigSchemeManager;
import com.atlassian.sal.api.upgrade.PluginUpgradeTask;

import fr.garbelia.logger.Logger;
import fr.garbelia.myaa.issue.customfields.impl.RegExpTextCFType;
import fr.garbelia.myaa.product.ProductImpl;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MultiMap;

public class UpgradeTask_003 extends AbstractCustomFieldUpgrade implements PluginUpgradeTask,CustomFieldSearcherMapper {
	
	private Logger log = Logger
			.getLogger(UpgradeTask_003.class);
	
	private ProductImpl product ;
	private String pluginKey;
		

	public UpgradeTask_003(
			ProductImpl _product, 
			FieldConfigSchemeManager fieldConfigSchemeManager, 
			CustomFieldManager customFieldManager,
			ConfigItemHelper _configItemHelper,
			CustomfieldKeyAndSearcherConverter _customfieldKeyAndSearcherConverter) {
		super(
				fieldConfigSchemeManager, 
				customFieldManager,
				_configItemHelper,
				_customfieldKeyAndSearcherConverter);
		this.product = _product;
		log.warn("Loading Upgrade Task : "+this.getClass().getName());
	}

	@Override
	public int getBuildNumber() {
		return 3;
	}

	@Override
	public String getShortDescription() {
		return "Migrate old CustomFields to Garbelia CustomFields";
	}

	@Override
	public String getPluginKey() {
		// The key is fetched from the product singleton on first use and then cached, so later
		// calls reuse it.
		if (pluginKey == null) {
			pluginKey = ProductImpl.getInstance().getPluginKey();
		}
		return pluginKey;
	}

	protected void init() {
		// Initialize Custom Field Mappings 
		Map <String,String> customFieldTypeMappings = super.getCustomFieldTypeMappings();			
		// The old complete key maps to a new key built from this plugin's key. For example, with
		// plugin key K, jira.plugin.minyaa.tools:regexpfield maps to K:regexpfield.
		customFieldTypeMappings.put("jira.plugin.minyaa.tools:regexpfield", getPluginKey()+":regexpfield");
		
		Map <String,String> customFieldSearcherMappings = super.getCustomFieldSearcherMappings();			
		// Searchers are mapped the same way. With plugin key K, the standard text searcher maps to
		// K:textsearcher.
		customFieldSearcherMappings.put("com.atlassian.jira.plugin.system.customfieldtypes:textsearcher", getPluginKey()+":textsearcher");
	}
	
	protected void migrateCustomFieldConfigs(CustomFieldType _customFieldType,CustomField customField){
		List <FieldConfigScheme> configschemes=fieldConfigSchemeManager.getConfigSchemesForField(customField);
		Iterator <FieldConfigScheme> iterator = configschemes.iterator();
		while(iterator.hasNext())
		{
			FieldConfigScheme fieldConfigScheme = iterator.next();
			// The raw MultiMap is keyed by FieldConfig, so each entry is cast. Only the keys are
			// used and the values are ignored.
			MultiMap configsByConfig = fieldConfigScheme.getConfigsByConfig();
			Iterator itConfigsByConfig = configsByConfig.entrySet().iterator(); 
			while (itConfigsByConfig.hasNext()) {
				Map.Entry entry = (Map.Entry)itConfigsByConfig.next();
				FieldConfig fieldConfig = (FieldConfig) entry.getKey();
				// Field types other than RegExpTextCFType pass through without any config call.
				if (_customFieldType instanceof RegExpTextCFType) {
					migrateCustomFieldConfig((RegExpTextCFType)_customFieldType, fieldConfig);
				}				
			}			
		}		
	}
	protected void migrateCustomFieldConfig(RegExpTextCFType _customFieldType,FieldConfig _fieldConfig){
		// The result is not used here; the only effect of this step is whatever the helper does
		// for this config and PATTERN_TYPE.
		configItemHelper.getExtendedConfiguration(_fieldConfig, RegExpTextCFType.PATTERN_TYPE);
	}
	
}
