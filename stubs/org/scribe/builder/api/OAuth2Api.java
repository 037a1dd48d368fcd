package org.scribe.builder.api;

import org.scribe.model.OAuthConfig;
import org.scribe.oauth.OAuth2Service;
import org.scribe.oauth.OAuthService;
import org.scribe.utils.OAuthEncoder;

/**
 * Stand-in for the forked Scribe build's OAuth 2.0 provider classes: one class for any provider,
 * given its authorization URL and token endpoint. The authorization URL may carry parameters of
 * its own; response_type=code is added unless it names a response_type.
 */
public class OAuth2Api extends DefaultApi20 {
	private final String authorizationUrl;
	private final String accessTokenEndpoint;

	public OAuth2Api(String authorizationUrl, String accessTokenEndpoint) {
		this.authorizationUrl = authorizationUrl;
		this.accessTokenEndpoint = accessTokenEndpoint;
	}

	@Override
	public String getAccessTokenEndpoint() {
		return accessTokenEndpoint;
	}

	@Override
	public String getAuthorizationUrl(OAuthConfig config) {
		StringBuilder url = new StringBuilder(authorizationUrl);
		url.append(authorizationUrl.indexOf('?') < 0 ? '?' : '&');
		if (authorizationUrl.indexOf("response_type=") < 0) {
			url.append("response_type=code&");
		}
		url.append("client_id=").append(OAuthEncoder.encode(config.getApiKey()));
		url.append("&redirect_uri=").append(OAuthEncoder.encode(config.getCallback()));
		if (config.hasScope()) {
			url.append("&scope=").append(OAuthEncoder.encode(config.getScope()));
		}
		return url.toString();
	}

	@Override
	public OAuthService createService(OAuthConfig config) {
		return new OAuth2Service(this, config);
	}
}
