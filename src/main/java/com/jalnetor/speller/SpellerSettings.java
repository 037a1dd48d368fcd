package com.jalnetor.speller;

import com.jalnetor.commons.preferences.SettingsStore;

/**
 * The speller's stored settings: the language of the checks (null for English) and the address
 * of the speller service.
 */
public class SpellerSettings extends SettingsStore {
	public static final String DEFAULT_SERVER = "https://www.google.com/tbproxy/spell";

	public String language;
	public String server;

	private SpellerSettings() {
		// A missing language stays null, which means English. A missing server falls back to
		// DEFAULT_SERVER.
		language = getStringOrNull("language");
		server = getString("server", DEFAULT_SERVER);
	}

	@Override
	protected String getPreferencesName() {
		return "com.jalnetor.speller";
	}

	public static SpellerSettings getInstance() {
		return new SpellerSettings();
	}

	/**
	 * Both fields are written and then committed together.
	 */
	public void save() {
		setString("language", language);
		setString("server", server);
		commit();
	}
}
