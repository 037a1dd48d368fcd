/*
 * Holds a stored license as signed data plus a signature. On every call, without caching, it
 * derives the parsed license, validity, expiry and refresh time through LicenseUtils.
 */
package com.jalnetor.commons.licensing;

import com.jalnetor.commons.utils.DateUtils;

import java.util.Date;

public class LicenseRecord {
	public String signedData;
	public String signature;

	public com.android.vending.licensing.r getLicense() {
		return signedData == null ? null : LicenseUtils.parseLicense(signedData);
	}

	public boolean isValid() {
		return LicenseUtils.isValid(getLicense());
	}

	public boolean isExpired() {
		Date expiration = getExpiration();
		// A record counts as expired only when now is strictly later than the expiration, so the
		// exact millisecond is not yet expired.
		return new Date().getTime() > expiration.getTime();
	}

	public Date getExpiration() {
		return LicenseUtils.getExpiration(getLicense());
	}

	public Date getRefreshTime() {
		// 480 minutes, so an expiry of 20:00 gives a refresh time of 12:00 the same day.
		return DateUtils.certainMinutesEarlier(getExpiration(), 8 * 60); // 8 hours before
	}

	public boolean verifySignature() {
		return LicenseUtils.verifySignature(this);
	}
}
