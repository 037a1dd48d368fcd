/*
 * Keeps each cloud's accounts as a JSON array in one shared preferences file, one key per cloud.
 * writeAccount reads the stored list through readAccounts and writes it back with the given
 * account first, so every change is a full rewrite of that cloud's key.
 */
package com.jalnetor.clouds.config;

import android.content.SharedPreferences;

import com.jalnetor.clouds.entity.CloudAccount;
import com.jalnetor.clouds.interfaces.CloudPreference;
import com.jalnetor.commons.utils.CommonUtils;

import java.util.List;

import my.org.json.JSONArray;
import my.org.json.JSONException;
import my.org.json.JSONObject;

/**
 * Keeps one cloud's accounts as a JSON array in the shared preferences file "clouds", under the
 * cloud's key; the newest account comes first.
 */
public abstract class AccountsPreference implements CloudPreference {
	private final String key;

	protected AccountsPreference(String key) {
		this.key = key;
	}

	private static SharedPreferences prefs() {
		// Mode 0 is Context.MODE_PRIVATE; every cloud shares this file and only the key differs.
		return CommonUtils.getContext().getSharedPreferences("clouds", 0);
	}

	@Override
	public List<CloudAccount> readAccounts() {
		List<CloudAccount> accounts = CommonUtils.newArrayList();
		try {
			// A cloud with no stored accounts reads as "[]", giving an empty list.
			JSONArray array = new JSONArray(prefs().getString(key, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				// A key missing from an account object reads back as null through the optString
				// default.
				CloudAccount account = new CloudAccount(o.optString("username", null), o.optString("password", null));
				account.token = o.optString("token", null);
				accounts.add(account);
			}
		} catch (JSONException e) {
			// Stored text that is not a valid array is treated as a broken state, not as an empty
			// list.
			throw new IllegalStateException(e);
		}
		return accounts;
	}

	@Override
	public void writeAccount(CloudAccount account) {
		JSONArray array = new JSONArray();
		try {
			// The new account goes in first, making it the newest.
			array.put(new JSONObject().put("username", account.username).put("password", account.password)
					.put("token", account.token));
			for (CloudAccount old : readAccounts()) {
				// An older entry with the same username is dropped, so writing B over [A, B] gives
				// [B, A] with B's new token.
				if (!old.username.equals(account.username))
					array.put(new JSONObject().put("username", old.username).put("password", old.password)
							.put("token", old.token));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		// commit writes synchronously; the whole list replaces the old value.
		prefs().edit().putString(key, array.toString()).commit();
	}

	@Override
	public void clear() {
		// Removes only this cloud's key; other clouds' accounts in the same file remain.
		prefs().edit().remove(key).commit();
	}
}
