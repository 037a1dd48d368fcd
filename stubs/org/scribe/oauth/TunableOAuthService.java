package org.scribe.oauth;

import org.scribe.model.RequestTuner;
import org.scribe.model.Token;
import org.scribe.model.Verifier;

/**
 * Stand-in for what the forked Scribe build that the app was written against added to
 * OAuthService: getAccessToken with a RequestTuner (timeouts) for the token request.
 */
public interface TunableOAuthService extends OAuthService {
	Token getAccessToken(Token requestToken, Verifier verifier, RequestTuner tuner);
}
