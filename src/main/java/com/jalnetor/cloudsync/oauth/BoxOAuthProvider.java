/*
 * Box sign-in settings: the authorize and token endpoints, the app's credentials and the in-app
 * redirect. Once signed in, buildAuthorizationUrl fetches /users/me with the new token and returns
 * the login as the account's name.
 */
package com.jalnetor.cloudsync.oauth;

import com.jalnetor.cloudsync.providers.CloudProviders;
import com.jalnetor.commons.utils.CommonUtils;

import org.scribe.model.Token;
import org.scribe.oauth.TunableOAuthService;

/**
 * Box sign-in (provider 8). The account is named by its Box login.
 */
public class BoxOAuthProvider extends CloudOAuthProvider {
	public BoxOAuthProvider() {
		super("https://account.box.com/api/oauth2/authorize", "https://api.box.com/oauth2/token",
				"YOUR_BOX_CLIENT_ID", "YOUR_BOX_CLIENT_SECRET", null, APP_CALLBACK);
	}

	@Override
	public String buildAuthorizationUrl(TunableOAuthService service, Token accessToken) throws Exception {
		return CloudProviders.box.get(accessToken, "https://api.box.com/2.0/users/me", CommonUtils.<String, Object>newHashMap()).getString("login");
	}
}
