package com.jalnetor.plugins.purchase.trivialdrivesample.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details from Google Play.
 */
public class SkuDetails {
	private String itemType;
	private String sku;
	private String title;
	private String description;
	private String price;

	/**
	 * Fields missing from the JSON become empty strings through optString; only JSON that does not
	 * parse throws.
	 */
	public SkuDetails(String itemType, String json) throws JSONException {
		// The item type is kept as given, not read from the JSON.
		this.itemType = itemType;
		JSONObject o = new JSONObject(json);
		sku = o.optString("productId");
		title = o.optString("title");
		description = o.optString("description");
		price = o.optString("price");
	}

	public String getSku() {
		return sku;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * The item type ("subs" or "inapp"), which a purchase of this product names.
	 */
	public String getToken() {
		return itemType;
	}

	@Override
	public String toString() {
		return "SkuDetails: " + sku + ", " + title + ", " + price;
	}
}
