package org.scribe.model;

import java.util.Date;

/**
 * Stand-in for the forked Scribe build's Token with an expiry date (OAuth 2 "expires_in").
 */
public class ExpiringToken extends Token {
	private static final long serialVersionUID = 1L;

	private final Date expiresAt;

	/**
	 * A token without a secret (an OAuth 2 token with no refresh token) gets the empty secret, as
	 * Scribe's Token takes no null.
	 */
	public ExpiringToken(String token, String secret, Date expiresAt, String rawResponse) {
		super(token, secret != null ? secret : "", rawResponse);
		this.expiresAt = expiresAt;
	}

	public Date getExpiresAt() {
		return expiresAt;
	}

	/**
	 * The date that an "expires_in" value in seconds from now names; null for an empty value.
	 */
	public static Date expiryOf(String expiresIn) {
		if (expiresIn == null || expiresIn.trim().length() == 0) {
			return null;
		}
		return new Date(System.currentTimeMillis() + Long.parseLong(expiresIn.trim()) * 1000L);
	}
}
