/*
 * Integer codes for the three connection modes, plus a lookup of each mode's localized display
 * name.
 */
package com.jalnetor.cloudsync.dropboxtest;

import com.jalnetor.cloudsync.app.StringResources;

public class ConnectionModes {
	public static final int MODE_STAY_CONNECTED = 3;
	public static final int MODE_PERIODICALLY = 2;
	public static final int MODE_MANUALLY = 1;

	public static Object modeName(int mode) {
		if (mode == MODE_STAY_CONNECTED) {
			return StringResources.getString("StayConnected");
		} else if (mode == MODE_MANUALLY) {
			return StringResources.getString("Manually");
		} else if (mode == MODE_PERIODICALLY) {
			return StringResources.getString("Periodically");
		} else {
			// An unrecognized code falls back to its number as text, so 7 becomes "7".
			return mode + "";
		}
	}

}
