/*
 * Plain holder for one OAuth account's server endpoint, timeout, client credentials and requested
 * scopes.
 */
package com.elmelia.oauth;

import java.util.List;

class OAuthAccount {
	public String username;
	public String server;
	public int port;
	public int timeoutSeconds;
	public String path;
	public String clientId;
	public String clientSecret;
	public List<String> scopes;
}
