/*
 * Callback fired after PurchasesCache replaces its purchases with a new billing query.
 */
package com.jalnetor.plugins.purchase;

public interface PurchasesChangedListener {
	public void onPurchasesChanged();
}
