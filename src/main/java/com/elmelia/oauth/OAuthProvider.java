package com.elmelia.oauth;

import org.scribe.d.j;
import org.scribe.e.d;

/**
 * One OAuth provider: its service and its authorization URL.
 */
public interface OAuthProvider {
	String getName();

	String buildAuthorizationUrl(d service, j requestToken) throws Exception;

	d getService();
}
