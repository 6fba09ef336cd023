/*
 * Plugin upgrade task with build number 1. It deletes every configured service whose class name
 * exactly matches one of two consistency-checker class names. It reads all service configs from
 * the config store and removes each match through the service manager. All services are refreshed
 * once at the end if at least one was removed, even when the loop fails partway. Errors are logged
 * and rethrown so the upgrade framework sees the failure.
 */
package fr.garbelia.myaa.upgrade;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.ofbiz.OfBizDelegator;
import com.atlassian.jira.service.JiraServiceContainer;
import com.atlassian.jira.service.ServiceConfigStore;
import com.atlassian.jira.service.ServiceManager;
import com.atlassian.sal.api.message.Message;
import com.atlassian.sal.api.upgrade.PluginUpgradeTask;

import fr.garbelia.logger.Logger;
import fr.garbelia.myaa.product.ProductImpl;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.ofbiz.core.entity.GenericEntityException;
import org.ofbiz.core.entity.GenericValue;
import org.ofbiz.core.util.UtilMisc;

public class UpgradeTask_001 implements PluginUpgradeTask {
	
	private Logger log = Logger
			.getLogger(UpgradeTask_001.class);
	
	/**
	 * The name of the ofbiz entity
	 */
	public final static String ENTITY_SERVICE_CONFIG = "ServiceConfig";

	private final ServiceManager serviceManager;
	
	private ProductImpl product ;
		

	public UpgradeTask_001(ServiceManager serviceManager,ProductImpl _product) {
		this.serviceManager = serviceManager;
		this.product = _product;
	}

	@Override
	public int getBuildNumber() {
		// SAL runs a plugin's upgrade tasks in ascending build-number order, so this task runs
		// before the build 2 and 3 tasks of the same plugin.
		return 1;
	}

	@Override
	public String getShortDescription() {
		return "Remove Obsolete Minyaa Core Services";
	}

	@Override
	public Collection<Message> doUpgrade() throws Exception {
		// Returning null reports no messages; a failure is signalled only by the exception
		// rethrown from removeObsoleteServices.
		removeObsoleteServices();
		return null;
	}

	@Override
	public String getPluginKey() {
		return ProductImpl.getInstance().getPluginKey();
	}
	
	/**
	 * Convenience method for retrieving the ofbiz delegator
	 * @return The ofbiz delegator
	 */
	private static OfBizDelegator getOfBizDelegator()
	{
		return ComponentAccessor.getComponent(OfBizDelegator.class);
	}
	
	protected void removeObsoleteServices() throws Exception{

		boolean serviceRemoved = false;

		ServiceConfigStore serviceConfigStore = ComponentAccessor.getComponent(ServiceConfigStore.class);
		try {
			Collection<JiraServiceContainer> services = serviceConfigStore.getAllServiceConfigs();
			Iterator<JiraServiceContainer> itServices = services.iterator();
			while (itServices.hasNext()) {
				JiraServiceContainer serviceContainer = itServices.next();

				String serviceClassName = serviceContainer.getServiceClass();
				// This is an exact string comparison, so services whose class differs in any
				// character are left untouched.
				if (serviceClassName.equals("com.minyaa.license.service.ProductConsistencyCheckerService") || serviceClassName.equals("com.atlassian.jira.service.ConsistencyCheckerService")){							
					serviceManager.removeService(serviceContainer.getId());
					serviceRemoved = true;
				}							
			}
		} catch (IllegalArgumentException e) {
			log.error("removeObsoleteServices migration failed",e);
			throw e;
		} catch (Exception e) {
			log.error("removeObsoleteServices migration failed",e);
			throw e;
		} finally {
			// Regardless of the outcome, need to make sure services have been refreshed
			if (serviceRemoved) {
				// The refresh happens once after the loop rather than after each removal, and it
				// is skipped when nothing matched.
				serviceManager.refreshAll();
			}
		}
		
	}

	/**
	 * Loads the ServiceConfig row whose id matches. When no row matches or the lookup throws
	 * GenericEntityException, the stack trace is printed and null is returned.
	 */
	private GenericValue getServiceConfig(Long _serviceConfigId) {
		GenericValue gv = null;
		try {
			List serviceConfigs = getOfBizDelegator().findByAnd(ENTITY_SERVICE_CONFIG, UtilMisc.toMap("id", _serviceConfigId));
			if (serviceConfigs.size() == 0)
			{
				throw new GenericEntityException("Could not find worklog with id " + _serviceConfigId);
			}
			gv = (GenericValue)serviceConfigs.get(0);
		} catch (GenericEntityException e) {
			e.printStackTrace();
		}
		return gv;
	}

}
