/*
 * OneDrive's account store: an AccountsPreference built with the name onedrive.
 */
package com.jalnetor.clouds.onedrive;

import com.jalnetor.clouds.config.AccountsPreference;

public class OneDriveCloudPreference extends AccountsPreference {
	public OneDriveCloudPreference() {
		super("onedrive");
	}
}
