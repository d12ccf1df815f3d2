package calveNia;

// The ProductInfo is part of the store . The payment store provides 
// List of products, and a products must have an SKU (holded in this class).

public final class ProductInfo {	
	/**
	 * Matched against AdData.getSku() when deciding whether the record store already knows a
	 * product.
	 */
	public String sku;
}
