/*
 * Result of LicenseManager.statusOf; LicenseGate and handleExpiry request a new license only on
 * ExpiredOrMissed.
 */
package com.jalnetor.commons.licensing;

public enum LicenseStatus {
	Invalid, Valid, ExpiredOrMissed
}
