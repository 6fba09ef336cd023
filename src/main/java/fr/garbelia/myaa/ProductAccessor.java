/*
 * Gives callers the plugin's Product; Product.getInstance finds it through an OSGi component
 * lookup.
 */
package fr.garbelia.myaa;

public interface ProductAccessor {

	public Product getProduct();
	
}
