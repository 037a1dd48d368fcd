/*
 * Exchanges stored token strings for a fresh access token through the service of the provider
 * registered under a facade id. It logs the raw response, or logs the failure and rethrows it. A
 * static flag, read by OAuthServices.buildService, switches Scribe debug output. The null-tolerant
 * getters pull the value or secret out of a possibly null Token.
 */
package com.elmelia.oauth;

import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.utils.ErrorUtils;

import org.scribe.model.Token;
import org.scribe.oauth.TunableOAuthService;
import org.scribe.exceptions.OAuthException;

public class OAuthTokens {

	private static boolean enabled = false;

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean enabled) {
		OAuthTokens.enabled = enabled;
	}

	public static Token fetchAccessToken(int facadeId, String accessToken, String accessSecret) {
		// An id with no registered provider throws UnexpectedException from the registry.
		TunableOAuthService service = getService(facadeId);
		return requestAccessToken(service, accessToken, accessSecret);
	}

	public static Token requestAccessToken(TunableOAuthService service, String accessToken, String accessSecret) {
		// Scribe's Token takes no null secret; the secret is the refresh token.
		Token requestToken = new Token(accessToken, accessSecret != null ? accessSecret : "");
		try {
			Token token = service.getAccessToken(requestToken, null, OAuthServices.timeouts);
			Track.me("OAuth", "accessToken.getRawResponse = %s", token.getRawResponse());
			return token;
		} catch (OAuthException e) {
			// Logged, then rethrown unchanged so callers still see the OAuthException.
			String msg = ErrorUtils.describe((Throwable) e);
			Track.me("OAuth", msg);
			throw e;
		}
	}

	private static TunableOAuthService getService(int facadeId) {
		return OAuthProviderRegistry.getProvider(facadeId).getService();
	}

	public static String getTokenValue(Token token) {
		if (token == null) {
			return null;
		}
		return token.getToken();
	}

	public static String getTokenSecret(Token token) {
		if (token == null) {
			return null;
		}
		return token.getSecret();
	}

}
