package com.jalnetor.plugins.purchase.trivialdrivesample.util;

/**
 * Told once when a purchase flow ends; purchase is null unless it succeeded.
 */
public interface PurchaseFinishedListener {
	/**
	 * A failed flow still calls this, so implementations check the result before touching the
	 * purchase.
	 */
	void onPurchaseFinished(BillingResult result, Purchase purchase);
}
