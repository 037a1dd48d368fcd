/*
 * Per-row holder pairing a bound OAuth account with its views.
 */
package com.jalnetor.cloudsync.folderpairs;

import com.jalnetor.cloudsync.database.rows.OAuthRow;

public class AccountRowHolder {
	public OAuthRow account;
	public AccountRowViews views = new AccountRowViews();
}
