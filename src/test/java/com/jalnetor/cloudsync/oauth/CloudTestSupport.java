package com.jalnetor.cloudsync.oauth;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetor.cloudsync.database.rows.OAuthRow;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.stubs.cloud.CloudServer;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * What the cloud tests share: finding views, the browser's
 * part of a sign-in, and an account signed in at the stand-in server.
 */
public class CloudTestSupport {

	static <T extends View> T find(View view, Class<T> type, String text) {
		// A null text matches any view of the type; otherwise the view must be a TextView (a
		// Button is one) with equal characters, so styled text matches too.
		if (type.isInstance(view) && (text == null || (view instanceof TextView && text.contentEquals(((TextView) view).getText())))) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** What a browser does with the authorize page: the user allows, the page redirects. */
	static String followAuthorize(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Off, so the Location is read instead of followed; it points at the app's callback, which
		// a URL connection cannot open.
		connection.setInstanceFollowRedirects(false);
		if (connection.getResponseCode() != 302) {
			throw new AssertionError(url + " answered " + connection.getResponseCode());
		}
		return connection.getHeaderField("Location");
	}

	/** An account of the provider whose tokens the server has issued, stored as the app stores it. */
	public static OAuthRow addAccount(CloudServer server, int providerId) throws Exception {
		// Tokens the server issued, so it accepts the account's calls.
		org.json.JSONObject tokens = server.issueTokens();
		OAuthRow row = new OAuthRow();
		row.oauthProviderId = providerId;
		row.email = CloudServer.EMAIL;
		row.token = tokens.getString("access_token");
		// The refresh token is kept in the secret field.
		row.secret = tokens.getString("refresh_token");
		SyncUtils.getOAuthTable().save(row);
		return row;
	}
}
