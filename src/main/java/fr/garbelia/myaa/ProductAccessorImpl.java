/*
 * Keeps the Product received at construction and hands it out through getProduct.
 * Product.getInstance reaches this class through the OSGi component lookup and caches what it
 * gets.
 */
package fr.garbelia.myaa;

public class ProductAccessorImpl implements ProductAccessor {
	
	private final Product product;
	private final com.garbelia.commons.ProductAccessor garbeliaCommonsProduct;
	private final com.garbelia.jira.plugin.settings.ProductAccessor garbeliaSettingsManagementProduct; 
	
	
	public	ProductAccessorImpl(
			Product _product,
			com.garbelia.jira.plugin.settings.ProductAccessor _garbeliaSettingsManagementProduct,
			com.garbelia.commons.ProductAccessor	_garbeliaCommonsProduct)
	{
		this.product = _product;
		this.garbeliaSettingsManagementProduct = _garbeliaSettingsManagementProduct;
		this.garbeliaCommonsProduct = _garbeliaCommonsProduct;
	}
	
	/**
	 * Returns the same Product on every call, because the field is final and set once.
	 */
	@Override
	public Product getProduct() {
		return product;
	}

}
