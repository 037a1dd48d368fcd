package com.jalnetor.cloudsync.oauth;

import com.jalnetor.cloudsync.database.rows.OAuthRow;

/**
 * Told of the account to show, such as one just signed in.
 */
public interface OAuthRowCallback {
	/**
	 * Called after the account's row is saved.
	 */
	void accept(OAuthRow account);
}
