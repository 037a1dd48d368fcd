/*
 * Intent extra names that ErrorActivity's launchers write and readIntentExtras reads back.
 */
package com.jalnetor.errors.activity;

public interface ExtraKeys {
	public static final String errorKey = "Error";
	public static final String detailsKey = "Details";
	public static final String protocolKey = "Protocol";
	public static final String domainKey = "Domain";
	public static final String titleKey = "Title";
}
