/*
 * Receives the outcome of a license request; LicenseManager.waitForLicense treats any of the four
 * calls as the end of its wait.
 */
package com.jalnetor.commons.licensing;

import android.os.RemoteException;

public interface LicenseCallback {
	void onFailure();

	void onResponse(int responseCode, String signedData, String signature);

	void onRemoteException(RemoteException e);

	void onLicensingError(com.android.vending.licensing.k e);
}
