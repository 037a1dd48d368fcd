/*
 * Notified by LicenseManager after a new license has been saved and its cached status cleared.
 */
package com.jalnetor.commons.licensing;

public interface LicenseChangeListener {
	public void onLicenseChanged();
}
