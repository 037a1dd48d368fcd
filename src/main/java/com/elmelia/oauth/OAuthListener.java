/*
 * Host callbacks for OAuth: launching authorization at a URL, claiming a facade id and username,
 * and storing or using access tokens.
 */
package com.elmelia.oauth;

import android.content.Context;

import org.scribe.model.Token;

public interface OAuthListener {
	void startAuthorization(Context context, String url, Runnable runnable);

	boolean canHandle(int facadeId, String username);

	void saveToken(int facadeId, String username, Token accessToken);

	void onAccessToken(int facadeId, String username, Token accessToken) throws Exception;
}
