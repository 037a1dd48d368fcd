package com.jalnetor.cloudsync.oauth;

import com.jalnetor.clouds.config.Clouds;
import com.elmelia.oauth.OAuthServices;

import my.org.json.JSONObject;

import org.scribe.model.OAuthRequest;
import org.scribe.model.Token;
import org.scribe.model.Verb;
import org.scribe.oauth.TunableOAuthService;

/**
 * VK sign-in (provider 9). VK hands the token straight to its blank page (implicit grant), where
 * the login activity reads it. The account is named by the user's first and last name.
 */
public class VkOAuthProvider extends CloudOAuthProvider {
	/**
	 * The callback is VK's blank page, not the app redirect, so getName returns that page for the
	 * login activity to watch for.
	 */
	public VkOAuthProvider() {
		super("https://oauth.vk.com/authorize?response_type=token&display=mobile&v=5.131", "https://oauth.vk.com/access_token",
				"YOUR_VK_APP_ID", "YOUR_VK_APP_SECRET", "messages,wall,video,groups,offline", "https://oauth.vk.com/blank.html");
	}

	@Override
	public String buildAuthorizationUrl(TunableOAuthService service, Token accessToken) throws Exception {
		// users.get with no user ids answers for the token's own user.
		OAuthRequest request = new OAuthRequest(Verb.GET, Clouds.resolve("https://api.vk.com/method/users.get"));
		// The same API version as the one asked for at sign-in.
		request.addQuerystringParameter("v", "5.131");
		service.signRequest(accessToken, request);
		// The reply wraps the users in a "response" array. The first entry is the signed-in user.
		JSONObject user = new JSONObject(request.send(OAuthServices.timeouts).getBody()).getJSONArray("response").getJSONObject(0);
		// First and last name joined by a space name the account.
		return user.getString("first_name") + " " + user.getString("last_name");
	}
}
