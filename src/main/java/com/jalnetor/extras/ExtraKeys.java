/*
 * Collects shared string key constants, adding to the keys of the commons ExtraKeys interface.
 * Each constant's value is its own name with a capital first letter, so redirectUrl holds
 * "RedirectUrl".
 */
package com.jalnetor.extras;


/**
 * As an interface, it lets any class or interface that implements or extends it use these keys
 * without qualification.
 */
public interface ExtraKeys extends com.jalnetor.commons.ExtraKeys {
	/**
	 * Interface fields are implicitly public static final, so these modifiers only restate the
	 * default.
	 */
	public static final String terminate = "Terminate";
	public static final String redirectIntent = "RedirectIntent";
	public static final String editEmail = "EditEmail";
	public static final String yahooEmail = "YahooEmail";
	public static final String url = "Url";
	public static final String urlContent = "UrlContent";
	public static final String redirectUrl = "RedirectUrl";
	public static final String cookie = "Cookie";
	public static final String error = "Error";
	public static final String details = "Details";
	public static final String protocol = "Protocol";
	public static final String domain = "Domain";
	public static final String title = "Title";
	public static final String resId = "ResId";
	public static final String mode = "Mode";
	public static final String releaseNotesResId = "ReleaseNotesResId";
	public static final String eulaResId = "EulaResId";
	public static final String eulaVersion = "EulaVersion";
}
