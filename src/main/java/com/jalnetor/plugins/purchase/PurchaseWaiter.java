/*
 * Turns the purchase-finished callback into a blocking wait. onPurchaseFinished stores the result
 * and the purchase, then releases a one-shot latch. await blocks on that latch and ignores
 * interrupts.
 */
package com.jalnetor.plugins.purchase;

import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.plugins.purchase.trivialdrivesample.util.BillingResult;
import com.jalnetor.plugins.purchase.trivialdrivesample.util.Purchase;
import com.jalnetor.plugins.purchase.trivialdrivesample.util.PurchaseFinishedListener;

import java.util.concurrent.CountDownLatch;

public class PurchaseWaiter implements PurchaseFinishedListener {
	/**
	 * The count is 1, so the first callback opens the latch for good. Later callbacks overwrite
	 * the fields but do not block again.
	 */
	private CountDownLatch latch = new CountDownLatch(1);

	public BillingResult result;
	public Purchase purchase;

	@Override
	public void onPurchaseFinished(BillingResult result, Purchase purchase) {
		Track.me("Purchase", "[PurchaseResult] onIabPurchaseFinished, result = %s, purchase = %s", result, purchase);

		this.result = result;
		this.purchase = purchase;

		// The fields are written before countDown, so a thread that returns from await sees them.
		latch.countDown();
	}

	public void await() {
		CommonUtils.awaitUninterruptibly(latch);
	}
}
