package com.jalnetor.plugins.purchase.trivialdrivesample.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What Google Play reported in one query: the owned purchases and the products' details.
 */
public class Inventory {
	Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();
	List<Purchase> purchases = new ArrayList<Purchase>();

	/**
	 * Null when the id was not queried or Google Play returned no details for it.
	 */
	public SkuDetails getSkuDetails(String sku) {
		return skuDetails.get(sku);
	}
}
