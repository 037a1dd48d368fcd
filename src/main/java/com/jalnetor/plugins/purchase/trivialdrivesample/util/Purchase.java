/*
 * Holds one purchase as reported: the item type, the JSON and its signature kept as received, and
 * the product id and state read from the JSON.
 */
package com.jalnetor.plugins.purchase.trivialdrivesample.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as Google Play reports it: the signed JSON, its signature and the item type.
 */
public class Purchase {
	private String itemType;
	private String originalJson;
	private String signature;
	private String sku;
	private int purchaseState;

	public Purchase(String itemType, String originalJson, String signature) throws JSONException {
		this.itemType = itemType;
		this.originalJson = originalJson;
		this.signature = signature;
		// Bad JSON throws JSONException, which BillingUtil and BillingHelperClient report as
		// -1002.
		JSONObject o = new JSONObject(originalJson);
		// optString and optInt give an empty id and state 0 when a key is absent.
		sku = o.optString("productId");
		purchaseState = o.optInt("purchaseState");
	}

	public String getItemType() {
		return itemType;
	}

	public String getSku() {
		return sku;
	}

	/**
	 * 0 purchased, 1 cancelled, 2 refunded.
	 */
	public int getPurchaseState() {
		return purchaseState;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}

	@Override
	public String toString() {
		return "Purchase(type: " + itemType + "): " + originalJson;
	}
}
