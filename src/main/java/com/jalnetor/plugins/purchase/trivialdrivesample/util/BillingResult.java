package com.jalnetor.plugins.purchase.trivialdrivesample.util;

/**
 * Outcome of a billing call: 0 is success, positive codes come from Google Play, negative codes
 * from this client (-1001 remote exception, -1002 bad response, -1004 intent not sent, -1005
 * cancelled by the user, -1006 unknown purchase response).
 */
public class BillingResult {
	private int response;
	private String message;

	public BillingResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int getResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Only 0 counts as success; every other code is a failure.
	 */
	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		// For example "User canceled. (response: -1005)".
		return message + " (response: " + response + ")";
	}
}
