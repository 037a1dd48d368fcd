/*
 * Plain holder for one product's display text, SKU, token and enabled flag.
 */
package com.jalnetor.plugins.purchase;

public class ProductItem {
	public String title;
	public String description;
	public String price;
	public String sku;
	public String token;
	public boolean enabled;
}
