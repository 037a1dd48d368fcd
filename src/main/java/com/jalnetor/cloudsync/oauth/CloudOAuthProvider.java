package com.jalnetor.cloudsync.oauth;

import com.jalnetor.clouds.config.Clouds;
import com.elmelia.oauth.OAuthProvider;

import org.scribe.builder.ServiceBuilder;
import org.scribe.builder.api.OAuth2Api;
import org.scribe.oauth.TunableOAuthService;

/**
 * An OAuth 2 sign-in provider: where to authorize, where to fetch tokens, the app's credentials
 * and the redirect that ends the sign-in. The endpoints go through Clouds.resolve.
 */
abstract class CloudOAuthProvider implements OAuthProvider {
	/**
	 * The redirect of the sign-ins that end in the app: OAuthRedirectActivity receives it from a
	 * browser, the login activity's WebView recognises it by getName().
	 */
	static final String APP_CALLBACK = "elmelia://oauth_callback";

	private final String authorizationUrl;
	private final String accessTokenEndpoint;
	private final String apiKey;
	private final String apiSecret;
	private final String scope;
	private final String callback;

	CloudOAuthProvider(String authorizationUrl, String accessTokenEndpoint, String apiKey, String apiSecret, String scope, String callback) {
		this.authorizationUrl = authorizationUrl;
		this.accessTokenEndpoint = accessTokenEndpoint;
		this.apiKey = apiKey;
		this.apiSecret = apiSecret;
		this.scope = scope;
		this.callback = callback;
	}

	/**
	 * The callback doubles as the name, so providers with the same redirect share a name.
	 */
	@Override
	public String getName() {
		return callback;
	}

	@Override
	public TunableOAuthService getService() {
		// A new service is built on every call, and both endpoints go through Clouds.resolve each
		// time.
		ServiceBuilder builder = new ServiceBuilder()
				.provider(new OAuth2Api(Clouds.resolve(authorizationUrl), Clouds.resolve(accessTokenEndpoint)))
				.apiKey(apiKey)
				.apiSecret(apiSecret)
				.callback(callback);
		// For a null scope the parameter is left out (Box, Dropbox).
		if (scope != null) {
			builder.scope(scope);
		}
		// The cast expects the builder to return a TunableOAuthService. Any other service throws
		// ClassCastException.
		return (TunableOAuthService) builder.build();
	}
}
