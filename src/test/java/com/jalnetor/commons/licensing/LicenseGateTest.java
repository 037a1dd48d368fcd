package com.jalnetor.commons.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jalnetor.commons.ioc.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicenseGateTest {

	@Test
	public void theLicenceServerRefusesSoTheAppIsNotLicensed() throws Exception {
		final Boolean[] licensed = new Boolean[1];
		// The gate may wait for the server's answer, so a caller asks off the UI thread.
		Thread caller = new Thread(new Runnable() {
			@Override
			public void run() {
				licensed[0] = LicenseGate.isLicensed();
			}
		});
		caller.start();
		caller.join(10000);

		assertFalse(licensed[0]);
		assertEquals(LicenseStatus.Invalid, ServiceLocator.get(LicenseManager.class).getStatus());
	}
}
