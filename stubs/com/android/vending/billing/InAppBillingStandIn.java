package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google Play Store's billing service, which is not rebuilt. It answers unpaid:
 * it holds no products and no purchases until a caller (a test) adds them, and no payment can be
 * made through it, so every buy ends not bought (BILLING_UNAVAILABLE).
 */
public class InAppBillingStandIn extends IInAppBillingService.Stub {
	static final int OK = 0;
	static final int BILLING_UNAVAILABLE = 3;

	private final Map<String, String> products = new LinkedHashMap<String, String>();
	private final List<String[]> purchases = new ArrayList<String[]>();

	public synchronized void addProduct(String productId, String type, String title, String description, String price)
			throws JSONException {
		JSONObject o = new JSONObject();
		o.put("productId", productId);
		o.put("type", type);
		o.put("title", title);
		o.put("description", description);
		o.put("price", price);
		products.put(productId, o.toString());
	}

	/**
	 * The signed purchase data Google Play would hold for the user, with its Base64 signature.
	 */
	public synchronized void addPurchase(String type, String purchaseJson, String signature) throws JSONException {
		String productId = new JSONObject(purchaseJson).getString("productId");
		purchases.add(new String[] { type, productId, purchaseJson, signature });
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion >= 3 && ("subs".equals(type) || "inapp".equals(type)) ? OK : BILLING_UNAVAILABLE;
	}

	@Override
	public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		for (String id : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			String json = products.get(id);
			if (json != null) {
				details.add(json);
			}
		}
		Bundle result = response(OK);
		result.putStringArrayList("DETAILS_LIST", details);
		return result;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		return response(BILLING_UNAVAILABLE);
	}

	/**
	 * The continuation token is ignored, and every purchase of the type comes back at once; Google
	 * Play may page them with INAPP_CONTINUATION_TOKEN.
	 */
	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> items = new ArrayList<String>();
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		for (String[] p : purchases) {
			if (p[0].equals(type)) {
				items.add(p[1]);
				data.add(p[2]);
				signatures.add(p[3]);
			}
		}
		Bundle result = response(OK);
		result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
		result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return result;
	}

	private static Bundle response(int code) {
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", code);
		return b;
	}
}
