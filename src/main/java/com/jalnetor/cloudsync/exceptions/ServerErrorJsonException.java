/*
 * Server error that also carries a JSON body; the constructor leaves json null, so callers assign
 * it afterwards.
 */
package com.jalnetor.cloudsync.exceptions;

import my.org.json.JSONObject;

public class ServerErrorJsonException extends ServerErrorException {
	private static final long serialVersionUID2 = 1L;

	public ServerErrorJsonException(int statusCode, String message) {
		super(statusCode, message);
	}

	public JSONObject json;
}
