/*
 * Stores Dropbox accounts under the key "dropbox" in the shared "clouds" preferences.
 */
package com.jalnetor.clouds.dropbox;

import com.jalnetor.clouds.config.AccountsPreference;

public class DropBoxCloudPreference extends AccountsPreference {
	public DropBoxCloudPreference() {
		super("dropbox");
	}
}
