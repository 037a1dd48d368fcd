/*
 * Carries a BillingResult, and the message is its toString, for example "User canceled. (response:
 * -1005)".
 */
package com.jalnetor.plugins.purchase.trivialdrivesample.util;

/**
 * A billing call that failed, with its result.
 */
public class IabException extends Exception {
	private BillingResult result;

	public IabException(BillingResult result) {
		super(result.toString());
		this.result = result;
	}

	public IabException(int response, String message) {
		this(new BillingResult(response, message));
	}

	public BillingResult getResult() {
		return result;
	}
}
