package com.jalnetor.cloudsync.oauth;

import android.content.Context;

import com.jalnetor.cloudsync.database.rows.OAuthRow;
import com.jalnetor.cloudsync.dropboxtest.OAuthCache;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.Dialogs;
import com.elmelia.oauth.OAuthListener;

import org.scribe.model.Token;

/**
 * Keeps the accounts that the sign-in screen produces: each is an OAuthRow named by the user's
 * e-mail (or name), holding the access token and, as its secret, the refresh token.
 */
public class OAuthCallbacks implements OAuthListener {

	/**
	 * Shows the sign-in screen's error message; onDismiss runs when the user closes it.
	 */
	@Override
	public void startAuthorization(Context context, String message, Runnable onDismiss) {
		Dialogs.showMessage(context, message, onDismiss);
	}

	/**
	 * True when the account is already stored.
	 */
	@Override
	public boolean canHandle(int providerId, String username) {
		return getAccounts().findByProviderAndEmail(providerId, username) != null;
	}

	/**
	 * A new sign-in for a stored account: its tokens are replaced.
	 */
	@Override
	public void saveToken(int providerId, String username, Token accessToken) {
		OAuthRow row = getAccounts().findByProviderAndEmail(providerId, username);
		row.token = accessToken.getToken();
		row.secret = accessToken.getSecret();
		getAccounts().save(row);
	}

	@Override
	public void onAccessToken(int providerId, String username, Token accessToken) throws Exception {
		OAuthRow row = new OAuthRow();
		row.oauthProviderId = providerId;
		row.email = username;
		row.displayName = username;
		row.token = accessToken.getToken();
		row.secret = accessToken.getSecret();
		getAccounts().save(row);
		CommonUtils.getService(OAuthRowCallback.class).accept(row);
	}

	private static OAuthCache getAccounts() {
		return SyncUtils.getOAuthTable();
	}
}
