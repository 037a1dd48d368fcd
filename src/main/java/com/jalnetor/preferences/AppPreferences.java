package com.jalnetor.preferences;

import com.jalnetor.commons.preferences.SettingsStore;

/**
 * The app's own settings file ("AppPreferences"): the client id sent with error reports.
 */
public class AppPreferences extends SettingsStore {
	private static final String CLIENT_ID = "ClientId";

	/**
	 * Each call makes a new store over the same settings file; nothing is cached here.
	 */
	public static AppPreferences getInstance() {
		return new AppPreferences();
	}

	@Override
	protected String getPreferencesName() {
		return "AppPreferences";
	}

	public String getClientId() {
		return getStringOrNull(CLIENT_ID);
	}

	public void setClientId(String id) {
		setString(CLIENT_ID, id);
	}

	public void save() {
		commit();
	}
}
