package com.jalnetor.filebrowser.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalnetor.clouds.entity.CloudAccount;
import com.jalnetor.clouds.gdrive.GDriveCloudPreference;
import com.jalnetor.commons.utils.Dialogs;
import com.elmelia.oauth.OAuthFacade;
import com.elmelia.oauth.OAuthFacadeRegistry;
import com.elmelia.oauth.OAuthListener;

import org.scribe.model.Token;

/**
 * OAuth facade 1, the browser's Google Drive sign-in: it runs the app's sign-in screen, and the
 * account it yields joins the browser's Drive accounts (the screen's result then reaches the
 * browser with request code 1).
 */
public class GDriveOAuthFacade extends OAuthFacade implements OAuthListener {
	private static boolean registered;

	private GDriveOAuthFacade() {
		super(1);
	}

	public static synchronized void register() {
		if (!registered) {
			OAuthFacadeRegistry.registerFacade(new GDriveOAuthFacade());
			registered = true;
		}
	}

	@Override
	public void start(Activity activity, Bundle state, int requestCode) {
		// the host app's sign-in screen, named so that the browser does not link the app
		Intent intent = new Intent().setClassName(activity, "com.jalnetor.cloudsync.oauth.OAuthLoginActivity");
		activity.startActivityForResult(intent.putExtras(state), requestCode);
	}

	@Override
	public OAuthListener getListener() {
		return this;
	}

	@Override
	public void startAuthorization(Context context, String message, Runnable onDismiss) {
		Dialogs.showMessage(context, message, onDismiss);
	}

	@Override
	public boolean canHandle(int facadeId, String username) {
		for (CloudAccount account : new GDriveCloudPreference().readAccounts()) {
			if (account.username.equals(username))
				return true;
		}
		return false;
	}

	@Override
	public void saveToken(int facadeId, String username, Token accessToken) {
		CloudAccount account = new CloudAccount(username, null);
		account.token = accessToken.getToken();
		new GDriveCloudPreference().writeAccount(account);
	}

	@Override
	public void onAccessToken(int facadeId, String username, Token accessToken) {
		saveToken(facadeId, username, accessToken);
	}
}
