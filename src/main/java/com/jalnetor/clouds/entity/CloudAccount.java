package com.jalnetor.clouds.entity;

/**
 * A stored sign-in: web logins keep a random username, no password and the access token.
 */
public class CloudAccount {
	/**
	 * AccountsPreference matches on this value to replace an older stored entry.
	 */
	public String username;
	public String password;
	public String token;

	public CloudAccount(String username, String password) {
		this.username = username;
		this.password = password;
	}
}
