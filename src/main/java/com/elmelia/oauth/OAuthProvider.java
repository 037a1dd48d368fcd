/*
 * Supplies a named OAuth service and builds its authorization URL from a request token.
 */
package com.elmelia.oauth;

import org.scribe.model.Token;
import org.scribe.oauth.TunableOAuthService;

public interface OAuthProvider {
	String getName();

	String buildAuthorizationUrl(TunableOAuthService service, Token requestToken) throws Exception;

	TunableOAuthService getService();
}
