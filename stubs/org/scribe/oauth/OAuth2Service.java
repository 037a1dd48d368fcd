package org.scribe.oauth;

import org.json.JSONException;
import org.json.JSONObject;
import org.scribe.builder.api.DefaultApi20;
import org.scribe.exceptions.OAuthErrorException;
import org.scribe.model.ExpiringToken;
import org.scribe.model.OAuthConfig;
import org.scribe.model.OAuthConstants;
import org.scribe.model.OAuthRequest;
import org.scribe.model.RequestTuner;
import org.scribe.model.Response;
import org.scribe.model.Token;
import org.scribe.model.Verb;
import org.scribe.model.Verifier;

/**
 * Stand-in for the forked Scribe build's OAuth 2.0 service. The token request is a form POST with
 * grant_type authorization_code (the verifier is the code) or, when the verifier is null,
 * refresh_token with the token's secret as the refresh token. The JSON reply gives a token whose
 * secret is the refresh token and whose expiry is "expires_in"; an error reply throws
 * OAuthErrorException.
 */
public class OAuth2Service extends OAuth20ServiceImpl implements TunableOAuthService {
	private final DefaultApi20 api;
	private final OAuthConfig config;

	public OAuth2Service(DefaultApi20 api, OAuthConfig config) {
		super(api, config);
		this.api = api;
		this.config = config;
	}

	@Override
	public Token getAccessToken(Token requestToken, Verifier verifier, RequestTuner tuner) {
		OAuthRequest request = new OAuthRequest(Verb.POST, api.getAccessTokenEndpoint());
		request.addBodyParameter(OAuthConstants.CLIENT_ID, config.getApiKey());
		request.addBodyParameter(OAuthConstants.CLIENT_SECRET, config.getApiSecret());
		if (verifier != null) {
			request.addBodyParameter("grant_type", "authorization_code");
			request.addBodyParameter(OAuthConstants.CODE, verifier.getValue());
			request.addBodyParameter(OAuthConstants.REDIRECT_URI, config.getCallback());
		} else {
			request.addBodyParameter("grant_type", "refresh_token");
			request.addBodyParameter("refresh_token", requestToken.getSecret());
		}
		Response response = tuner != null ? request.send(tuner) : request.send();
		String body = response.getBody();
		try {
			JSONObject json = new JSONObject(body);
			if (!json.has("access_token")) {
				throw new OAuthErrorException(json.optString("error", "HTTP " + response.getCode()) + ": " + json.optString("error_description"), body);
			}
			return new ExpiringToken(json.getString("access_token"), json.optString("refresh_token", null),
					ExpiringToken.expiryOf(json.optString("expires_in", null)), body);
		} catch (JSONException e) {
			throw new OAuthErrorException("HTTP " + response.getCode(), body);
		}
	}

	@Override
	public Token getAccessToken(Token requestToken, Verifier verifier) {
		return getAccessToken(requestToken, verifier, null);
	}
}
