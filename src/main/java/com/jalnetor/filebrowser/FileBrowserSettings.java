package com.jalnetor.filebrowser;

import com.jalnetor.clouds.boxcom.config.BoxComKeys;
import com.jalnetor.clouds.dropbox.config.DropBoxKeys;
import com.jalnetor.clouds.gdrive.config.GDriveKeys;
import com.jalnetor.clouds.onedrive.config.OneDriveKeys;

/**
 * What the host app sets before it starts the browser: the cloud keys (copied into the clouds'
 * key classes on every registration) and whether a second local storage is offered.
 */
public class FileBrowserSettings {
	/**
	 * When true, a second local storage is offered beside the device's own.
	 */
	public static boolean optionalCloudEnabled;
	/**
	 * Each key starts as the value in the cloud's key class, so a key the host leaves alone is
	 * written back unchanged.
	 */
	public static String dropBoxApiKey = DropBoxKeys.ApiKey;
	public static String dropBoxApiSecret = DropBoxKeys.ApiSecret;
	public static String boxComApiKey = BoxComKeys.ApiKey;
	public static String boxComApiSecret = BoxComKeys.ApiSecret;
	public static String gDriveApiKey = GDriveKeys.ApiKey;
	public static String gDriveApiSecret = GDriveKeys.ApiSecret;
	public static String oneDriveApiKey = OneDriveKeys.ApiKey;
}
