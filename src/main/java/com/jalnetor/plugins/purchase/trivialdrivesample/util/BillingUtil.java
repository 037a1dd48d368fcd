/*
 * Queries Google Play's billing service for the app's subscriptions. queryInventory first reads
 * the owned purchases page by page, then, when asked, the product details in batches, filling one
 * Inventory. A non-zero response code becomes an IabException with that code, and remote or JSON
 * errors become -1001 or -1002.
 */
package com.jalnetor.plugins.purchase.trivialdrivesample.util;

import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.jalnetor.commons.utils.CommonUtils;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls on Google Play's in-app billing service (API 3) for subscriptions.
 */
public class BillingUtil {
	static final int API_VERSION = 3;
	static final String ITEM_TYPE_SUBS = "subs";

	public static String getPackageName() {
		return CommonUtils.getPackageName3();
	}

	public static boolean isSubscriptionSupported(IInAppBillingService service) throws RemoteException {
		// Response 0 means subscriptions are supported.
		return service.isBillingSupported(API_VERSION, getPackageName(), ITEM_TYPE_SUBS) == 0;
	}

	/**
	 * The owned subscriptions, and the details of the given products when querySkuDetails is set.
	 */
	public static Inventory queryInventory(IInAppBillingService service, boolean querySkuDetails, List<String> skus)
			throws IabException {
		Inventory inventory = new Inventory();
		try {
			queryPurchases(service, inventory);
			if (querySkuDetails) {
				querySkuDetails(service, inventory, skus);
			}
		} catch (RemoteException e) {
			throw new IabException(-1001, "Remote exception while refreshing inventory.");
		} catch (JSONException e) {
			throw new IabException(-1002, "Error parsing JSON response while refreshing inventory.");
		}
		return inventory;
	}

	public static List<Purchase> toPurchases(Inventory inventory) {
		// A new list, so changes by the caller leave the inventory untouched.
		return new ArrayList<Purchase>(inventory.purchases);
	}

	private static void queryPurchases(IInAppBillingService service, Inventory inventory)
			throws RemoteException, JSONException, IabException {
		// Null asks for the first page; each reply's continuation token asks for the next, until
		// the token is null or empty.
		String continueToken = null;
		do {
			Bundle owned = service.getPurchases(API_VERSION, getPackageName(), ITEM_TYPE_SUBS, continueToken);
			int response = getResponseCode(owned);
			if (response != 0) {
				throw new IabException(response, "Error refreshing inventory (querying owned items).");
			}
			ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			// The data and signature lists are paired by index.
			for (int i = 0; i < data.size(); i++) {
				inventory.purchases.add(new Purchase(ITEM_TYPE_SUBS, data.get(i), signatures.get(i)));
			}
			continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
		} while (continueToken != null && continueToken.length() > 0);
	}

	/**
	 * Google Play takes at most 20 product ids per call.
	 */
	private static void querySkuDetails(IInAppBillingService service, Inventory inventory, List<String> skus)
			throws RemoteException, JSONException, IabException {
		// Batches of 20: 45 ids give calls for 0-19, 20-39 and 40-44; an empty list makes no call.
		for (int start = 0; start < skus.size(); start += 20) {
			Bundle query = new Bundle();
			query.putStringArrayList("ITEM_ID_LIST",
					new ArrayList<String>(skus.subList(start, Math.min(start + 20, skus.size()))));
			Bundle details = service.getSkuDetails(API_VERSION, getPackageName(), ITEM_TYPE_SUBS, query);
			int response = getResponseCode(details);
			if (response != 0) {
				throw new IabException(response, "Error refreshing inventory (querying prices of items).");
			}
			for (String json : details.getStringArrayList("DETAILS_LIST")) {
				SkuDetails d = new SkuDetails(ITEM_TYPE_SUBS, json);
				// Keyed by product id, so a repeated id keeps the last details.
				inventory.skuDetails.put(d.getSku(), d);
			}
		}
	}

	/**
	 * A bundle without RESPONSE_CODE means success.
	 */
	static int getResponseCode(Bundle bundle) {
		// A null bundle also counts as success.
		Object code = bundle == null ? null : bundle.get("RESPONSE_CODE");
		if (code == null) {
			return 0;
		}
		// Read through Number, so both Integer and Long codes work.
		return ((Number) code).intValue();
	}
}
