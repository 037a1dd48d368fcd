package com.jalnetor.cloudsync.oauth;

import com.jalnetor.cloudsync.providers.CloudProviders;
import com.jalnetor.commons.utils.CommonUtils;

import java.util.Map;

import org.scribe.model.Token;
import org.scribe.oauth.TunableOAuthService;

/**
 * Google Drive sign-in (provider 6), offline access so that a refresh token comes with the first
 * token. The account is named by its e-mail address.
 */
public class GoogleDriveOAuthProvider extends CloudOAuthProvider {
	/**
	 * prompt=consent makes Google ask for consent again, so a refresh token comes back even on a
	 * repeat sign-in of the same account.
	 */
	public GoogleDriveOAuthProvider() {
		super("https://accounts.google.com/o/oauth2/v2/auth?access_type=offline&prompt=consent", "https://oauth2.googleapis.com/token",
				"YOUR_GOOGLE_CLIENT_ID", "YOUR_GOOGLE_CLIENT_SECRET", "https://www.googleapis.com/auth/drive", APP_CALLBACK);
	}

	/**
	 * fields=user trims the about reply to the user object, whose emailAddress names the account.
	 */
	@Override
	public String buildAuthorizationUrl(TunableOAuthService service, Token accessToken) throws Exception {
		Map<String, Object> params = CommonUtils.newHashMap();
		params.put("fields", "user");
		return CloudProviders.googleDrive.getJson(accessToken, "https://www.googleapis.com/drive/v3/about", params)
				.getJSONObject("user").getString("emailAddress");
	}
}
