package com.jalnetor.commons.licensing;

import com.android.vending.licensing.r;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.plugins.purchase.core.LicenseKeys;
import com.jalnetor.plugins.purchase.trivialdrivesample.util.Security;

import java.util.Date;

/**
 * Reads the licence that Google Play signed: "responseCode|nonce|packageName|versionCode|userId|
 * timestamp", optionally followed by ":" and extras such as "VT=validUntil&GT=...".
 */
public class LicenseUtils {
	static final int LICENSED = 0;
	static final int LICENSED_OLD_KEY = 2;

	public static r parseLicense(String signedData) {
		int colon = signedData.indexOf(':');
		// Only the part before the first ':' holds the fields. The '|' is escaped because split
		// takes a regex.
		String[] fields = (colon == -1 ? signedData : signedData.substring(0, colon)).split("\\|");
		// split drops trailing empty strings, so "0|1|p|2|u|" has 5 fields and is refused.
		if (fields.length < 6) {
			throw new IllegalArgumentException("Wrong number of fields in the licence: " + signedData);
		}
		r license = new r();
		// For "0|42|pkg|7|uid|1000:VT=2000" this gives code 0, package "pkg", timestamp 1000 and
		// extra "VT=2000". A non-numeric field throws NumberFormatException.
		license.responseCode = Integer.parseInt(fields[0]);
		license.packageName = fields[2];
		license.timestamp = Long.parseLong(fields[5]);
		license.extra = colon == -1 ? "" : signedData.substring(colon + 1);
		return license;
	}

	/**
	 * Licensed for this very package.
	 */
	public static boolean isValid(r license) {
		// A licence signed for another package is refused.
		return license != null && (license.responseCode == LICENSED || license.responseCode == LICENSED_OLD_KEY)
				&& CommonUtils.getContext().getPackageName().equals(license.packageName);
	}

	/**
	 * The "VT" extra; a licence without one is valid no longer than the moment it was issued, and
	 * no licence has long expired.
	 */
	public static Date getExpiration(r license) {
		if (license == null) {
			// The epoch, so a missing licence counts as long expired.
			return new Date(0);
		}
		// Only the first VT pair is used; an empty extra has none and falls through to the
		// timestamp.
		for (String pair : license.extra.split("&")) {
			if (pair.startsWith("VT=")) {
				// The value is read as milliseconds since the epoch.
				return new Date(Long.parseLong(pair.substring(3)));
			}
		}
		return new Date(license.timestamp);
	}

	/**
	 * Checked against the app's Google Play key.
	 */
	public static boolean verifySignature(LicenseRecord record) {
		return Security.verify(LicenseKeys.publicKey, record.signedData, record.signature);
	}
}
