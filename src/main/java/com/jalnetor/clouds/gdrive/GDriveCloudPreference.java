/*
 * Google Drive's account store: an AccountsPreference built with the name gdrive.
 */
package com.jalnetor.clouds.gdrive;

import com.jalnetor.clouds.config.AccountsPreference;

public class GDriveCloudPreference extends AccountsPreference {
	public GDriveCloudPreference() {
		super("gdrive");
	}
}
