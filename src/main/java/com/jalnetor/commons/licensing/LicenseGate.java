/*
 * Answers whether the app is licensed. It blocks for a fresh request only when the status is
 * ExpiredOrMissed; Invalid answers false at once. The second getStatus call sees a new value
 * because storing a license clears the cached status.
 */
package com.jalnetor.commons.licensing;

import com.jalnetor.commons.ioc.ServiceLocator;

public class LicenseGate {
	public static boolean isLicensed() {
		LicenseManager licenseManager = ServiceLocator.getService(LicenseManager.class);
		LicenseStatus status = licenseManager.getStatus();
		if (status == LicenseStatus.ExpiredOrMissed) {
			licenseManager.waitForLicense();
			status = licenseManager.getStatus();
		}
		return status == LicenseStatus.Valid;
	}
}
