/*
 * Builds Scribe ServiceBuilder instances for several OAuth APIs and sends token requests with
 * fixed timeouts. Each create method fixes an API class, credentials and scope and passes them to
 * buildService. buildService applies the scope only when it is non-empty and turns on Scribe debug
 * output while OAuthTokens is enabled. The ...ServiceFor variants add a callback URL on top. The
 * shared timeouts tuner caps connect and read at five seconds each; it is used by every request
 * sent from this class and by OAuthTokens.
 */
package com.elmelia.oauth;

import java.util.concurrent.TimeUnit;

import com.jalnetor.commons.utils.CommonUtils;

import org.scribe.builder.ServiceBuilder;
import org.scribe.builder.api.Api;
import org.scribe.builder.api.DefaultApi20;
import org.scribe.builder.api.LiveApi;
import org.scribe.builder.api.YahooApi;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Request;
import org.scribe.model.RequestTuner;
import org.scribe.model.Response;
import org.scribe.model.Token;
import org.scribe.oauth.TunableOAuthService;

public class OAuthServices {

	// Configure timeouts to 5 sec.
	public static final RequestTuner timeouts = new RequestTuner() {

		@Override
		public void tune(Request availableConfig) {
			availableConfig.setConnectTimeout(5, TimeUnit.SECONDS);
			availableConfig.setReadTimeout(5, TimeUnit.SECONDS);
		}

	};

	public static ServiceBuilder imapServiceFor(String callback) {
		return createImapService().callback(callback);
	}

	public static ServiceBuilder mailServiceFor(String callback) {
		return createMailService().callback(callback);
	}

	public static ServiceBuilder imapSmtpServiceFor(String callback) {
		return createImapSmtpService().callback(callback);
	}

	public static ServiceBuilder createCustomService(String key, String secret, String scope, String callback) {
		return buildService(DefaultApi20.class, key, secret, scope).callback(callback);
	}

	public static ServiceBuilder createImapService() {
		return buildService(LiveApi.class, "YOUR_API_KEY_1", "YOUR_API_SECRET_1", "wl.imap wl.offline_access wl.emails");
	}

	public static ServiceBuilder createMailService() {
		String key = "YOUR_API_KEY_2";
		String secret = "YOUR_API_SECRET_2";
		String scope = "mail-x";
		return buildService(YahooApi.class, key, secret, scope);
	}

	public static ServiceBuilder createImapSmtpService() {
		String scope = "imap_smtp email";
		return buildService(DefaultApi20.class, "YOUR_API_KEY_3", "YOUR_API_SECRET_3", scope);
	}

	/**
	 * callbackServiceFor sets the callback again, so the caller's URL replaces the built-in one.
	 */
	public static ServiceBuilder callbackServiceFor(String callback) {
		return createCallbackService().callback(callback);
	}

	public static ServiceBuilder createCallbackService() {
		String key = "YOUR_API_KEY_4";
		String secret = "YOUR_API_SECRET_4";
		// A null scope is skipped by buildService, so no scope is set on the builder.
		String scope = null;

		String callbackUrl = "elmelia://oauth_callback";
		return buildService(DefaultApi20.class, key, secret, scope).callback(callbackUrl);
	}

	public static ServiceBuilder buildService(Class<? extends Api> provider, String key, String secret, String scope) {
		ServiceBuilder sb = new ServiceBuilder();
		sb.provider(provider);
		sb.apiKey(key);
		sb.apiSecret(secret);
		// Null and "" both leave the scope unset on the builder.
		if (CommonUtils.isNotEmptyString(scope)) {
			sb.scope(scope);
		}
		// The flag is read at build time, so toggling OAuthTokens later does not affect builders
		// already made.
		if (OAuthTokens.isEnabled()) {
			sb.debug();
		}
		return sb;
	}

	public static Response getAccessToken(TunableOAuthService service, OAuthRequest verifier) {
		// The request is sent as is with the shared timeouts; unlike getAccessTokenFor, it is not
		// signed first.
		return verifier.send(timeouts);
	}

	public static Response getAccessTokenFor(TunableOAuthService service, OAuthRequest verifier, Token accessToken) {
		// Signing must come before send so the access token's credentials are on the request.
		service.signRequest(accessToken, verifier);
		return verifier.send(timeouts);
	}

}
