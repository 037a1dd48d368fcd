/*
 * Purchase flags snapshot; isUsable is true when valid or dismissed is set.
 */
package com.jalnetor.plugins.purchase;

public class PurchaseStatus {
	public boolean buying;
	public boolean validating;
	public boolean valid;
	public int count;
	public boolean visible = true;
	public boolean dismissed = false;

	public boolean isUsable() {
		return valid || dismissed;
	}
}
