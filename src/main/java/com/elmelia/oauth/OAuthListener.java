package com.elmelia.oauth;

import android.content.Context;

import org.scribe.d.j;

/**
 * Callbacks one OAuth flow uses to start authorization and to store the token it receives.
 */
public interface OAuthListener {
	void startAuthorization(Context context, String url, Runnable runnable);

	boolean canHandle(int facadeId, String username);

	void saveToken(String username, j accessToken);

	void onAccessToken(int facadeId, String username, j accessToken) throws Exception;
}
