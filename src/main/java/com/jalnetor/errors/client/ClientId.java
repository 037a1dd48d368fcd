/*
 * Returns a random UUID string as the client id, creating it on the first call and storing it in
 * AppPreferences so later calls read the same value back.
 */
package com.jalnetor.errors.client;

import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.preferences.AppPreferences;

import java.util.UUID;

public class ClientId {

	public static String getClientId() {
		String guid = readStoredId();
		Track.me("Bug4", "ClientID / uuid() / read() / %s", guid);
		// Null means no id is stored yet; the new id is saved right away so the next call finds
		// it.
		if (guid == null) {
			guid = createGuid();
			Track.me("Bug4", "ClientID / uuid() / createGuid() / %s", guid);
			storeId(guid);
		}
		return guid;
	}

	private static String readStoredId() {
		return AppPreferences.getInstance().getClientId();
	}

	private static void storeId(String id) {
		AppPreferences state = AppPreferences.getInstance();
		state.setClientId(id);
		state.save();
	}

	private static String createGuid() {
		return UUID.randomUUID().toString();
	}
}
