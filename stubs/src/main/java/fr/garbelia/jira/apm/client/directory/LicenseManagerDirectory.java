// Stand-in for the directory exported by Garbelia's licence plugin: licence checkers and products held in memory by class loader.
package fr.garbelia.jira.apm.client.directory;

import fr.garbelia.jira.apm.api.checker.LicenseChecker;
import fr.garbelia.jira.apm.api.product.Product;

import java.util.HashMap;
import java.util.Map;

/**
 * Where plugins register their licence checker (and product); a component.
 * It holds no licence itself: it only hands out what was registered.
 */
public class LicenseManagerDirectory
{
	private final Map<ClassLoader, LicenseChecker> checkersByLoader = new HashMap<ClassLoader, LicenseChecker>();
	private final Map<ClassLoader, Product> productsByLoader = new HashMap<ClassLoader, Product>();

	/** Registers a plugin's licence checker under its class loader. */
	public synchronized void register(LicenseChecker _licenseChecker)
	{
		checkersByLoader.put(_licenseChecker.getClass().getClassLoader(), _licenseChecker);
	}

	/** @return the checker registered from that class loader, or <tt>null</tt> */
	public synchronized LicenseChecker getLicenseChecker(ClassLoader _classLoader)
	{
		return checkersByLoader.get(_classLoader);
	}

	/** @return the key of the plugin whose checker came from that class loader, or <tt>null</tt> */
	public synchronized String getPluginKey(ClassLoader _classLoader)
	{
		LicenseChecker checker = checkersByLoader.get(_classLoader);
		return checker == null ? null : checker.getPluginKey();
	}

	/** Registers a plugin's product under its class loader (the first one registered stays). */
	public synchronized void registerProduct(Product _product)
	{
		ClassLoader loader = _product.getClass().getClassLoader();
		if (!productsByLoader.containsKey(loader))
		{
			productsByLoader.put(loader, _product);
		}
	}

	/** @return the product registered from that class loader, or <tt>null</tt> */
	public synchronized Product getProduct(ClassLoader _classLoader)
	{
		return productsByLoader.get(_classLoader);
	}
}
