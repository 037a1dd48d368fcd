/*
 * Stored login for one OAuth provider account, with email, a current flag and token data. Its save
 * only delegates to ActiveRecord.
 */
package com.jalnetor.cloudsync.database.rows;

import com.jalnetor.cloudsync.database.ActiveRecord;
import com.jalnetor.annotations.Column;

public class OAuthRow extends ActiveRecord {
	@Column(name = "oauthProviderId")
	public int oauthProviderId;

	@Column(name = "email")
	public String email;

	@Column(name = "current")
	public boolean current;

	public String secret;

	public String token;

	public String displayName;

	@Override
	public void save() {
		super.save();
	}
}
