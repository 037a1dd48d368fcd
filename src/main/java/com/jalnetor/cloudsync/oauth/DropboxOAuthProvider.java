/*
 * Dropbox sign-in settings, asking for offline access so that a refresh token is issued. Once
 * signed in, buildAuthorizationUrl posts with no body to get_current_account using the new token
 * and returns the e-mail as the account's name.
 */
package com.jalnetor.cloudsync.oauth;

import com.jalnetor.cloudsync.providers.CloudProviders;

import org.scribe.model.Token;
import org.scribe.oauth.TunableOAuthService;

/**
 * Dropbox sign-in (provider 7). The account is named by its e-mail address.
 */
public class DropboxOAuthProvider extends CloudOAuthProvider {
	public DropboxOAuthProvider() {
		super("https://www.dropbox.com/oauth2/authorize?token_access_type=offline", "https://api.dropboxapi.com/oauth2/token",
				"YOUR_DROPBOX_APP_KEY", "YOUR_DROPBOX_APP_SECRET", null, APP_CALLBACK);
	}

	@Override
	public String buildAuthorizationUrl(TunableOAuthService service, Token accessToken) throws Exception {
		return CloudProviders.dropbox.post(accessToken, "https://api.dropboxapi.com/2/users/get_current_account", null).getString("email");
	}
}
