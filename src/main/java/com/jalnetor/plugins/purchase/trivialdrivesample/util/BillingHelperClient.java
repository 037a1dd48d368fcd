/*
 * Drives one purchase at a time: launchPurchaseFlow stores the request code, item type and
 * listener, gets a buy intent from Billing and starts it on the UI thread, and
 * handleActivityResult later matches the returned result to that flow. The activity must pass its
 * activity results here. finish clears the listener, so each flow reports once and later results
 * with the same code are not claimed; a new launch replaces the stored fields.
 */
package com.jalnetor.plugins.purchase.trivialdrivesample.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.plugins.purchase.Billing;

import org.json.JSONException;

/**
 * Runs one purchase flow: asks Google Play for the buy screen, shows it, and reads its result.
 * launchPurchaseFlow blocks, so it is called off the UI thread.
 */
public class BillingHelperClient {
	private int requestCode;
	private String itemType;
	private PurchaseFinishedListener listener;

	public void launchPurchaseFlow(final Activity activity, String sku, String itemType, final int requestCode,
			PurchaseFinishedListener listener, String developerPayload) {
		this.requestCode = requestCode;
		this.itemType = itemType;
		this.listener = listener;
		Bundle buyIntentBundle;
		try {
			// A failure here reports -1001 and ends the flow before any screen is shown.
			buyIntentBundle = Billing.getBuyIntent(sku, itemType, developerPayload);
		} catch (Exception e) {
			Track.it(e);
			finish(new BillingResult(-1001, "Remote exception while starting purchase flow"), null);
			return;
		}
		int response = BillingUtil.getResponseCode(buyIntentBundle);
		// A non-zero code from Google Play is passed on to the listener as it is.
		if (response != 0) {
			finish(new BillingResult(response, "Unable to buy item"), null);
			return;
		}
		final PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
		// The buy screen is started on the UI thread, since this method runs off it.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				} catch (IntentSender.SendIntentException e) {
					finish(new BillingResult(-1004, "Failed to send intent."), null);
				}
			}
		});
	}

	/**
	 * True when the result belongs to the purchase flow started here.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false for other request codes and for results that arrive after the flow has
		// already reported.
		if (requestCode != this.requestCode || listener == null) {
			return false;
		}
		// A cancel reports -1005 whether or not data came back.
		if (resultCode == Activity.RESULT_CANCELED) {
			finish(new BillingResult(-1005, "User canceled."), null);
			return true;
		}
		if (data == null || resultCode != Activity.RESULT_OK) {
			finish(new BillingResult(-1006, "Unknown purchase response."), null);
			return true;
		}
		int response = BillingUtil.getResponseCode(data.getExtras());
		if (response != 0) {
			finish(new BillingResult(response, "Problem purchasing item."), null);
			return true;
		}
		try {
			// Purchase parses the JSON; a parse failure reports -1002.
			Purchase purchase = new Purchase(itemType, data.getStringExtra("INAPP_PURCHASE_DATA"),
					data.getStringExtra("INAPP_DATA_SIGNATURE"));
			finish(new BillingResult(0, "Success"), purchase);
		} catch (JSONException e) {
			finish(new BillingResult(-1002, "Failed to parse purchase data."), null);
		}
		return true;
	}

	/**
	 * Each flow reports once.
	 */
	private void finish(BillingResult result, Purchase purchase) {
		PurchaseFinishedListener l = listener;
		listener = null;
		if (l != null) {
			l.onPurchaseFinished(result, purchase);
		}
	}
}
