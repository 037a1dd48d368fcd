package com.elmelia.oauth;

import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.utils.ErrorUtils;

import org.scribe.d.j;
import org.scribe.e.d;
import org.scribe.exceptions.OAuthException;

public class OAuthTokens {

	/**
	 * A global flag, read by OAuthServices.buildService when a service is built; it is not
	 * synchronized.
	 */
	private static boolean enabled = false;

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean enabled) {
		OAuthTokens.enabled = enabled;
	}

	/**
	 * Looks up the service in OAuthProviderRegistry, so the facade id must also be registered
	 * there as a provider id.
	 */
	public static j fetchAccessToken(int facadeId, String accessToken, String accessSecret) {
		d service = getService(facadeId);
		return requestAccessToken(service, accessToken, accessSecret);
	}

	public static j requestAccessToken(d service, String accessToken, String accessSecret) {
		j requestToken = new j(accessToken, accessSecret);
		try {
			// The raw response is logged and then the exception is rethrown unchanged.
			j token = service.a(requestToken, null, OAuthServices.timeouts);
			Track.me("OAuth", "accessToken.getRawResponse = %s", token.c());
			return token;
		} catch (OAuthException e) {
			String msg = ErrorUtils.describe((Throwable) e);
			Track.me("OAuth", msg);
			throw e;
		}
	}

	private static d getService(int facadeId) {
		return OAuthProviderRegistry.getProvider(facadeId).getService();
	}

	/**
	 * A null token gives null rather than throwing.
	 */
	public static String getTokenValue(j token) {
		if (token == null) {
			return null;
		}
		return token.a();
	}

	public static String getTokenSecret(j token) {
		if (token == null) {
			return null;
		}
		return token.b();
	}

}
