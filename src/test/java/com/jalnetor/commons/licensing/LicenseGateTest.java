package com.jalnetor.commons.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.licensing.LicensingStandIn;
import com.jalnetor.commons.ioc.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LicenseGateTest {

	@Test
	public void theLicenceServerRefusesSoTheAppIsNotLicensed() throws Exception {
		Intent bind = new Intent("com.android.vending.licensing.ILicensingService").setPackage("com.android.vending");
		ComponentName play = new ComponentName("com.android.vending", "com.android.vending.licensing.LicensingService");
		// Routes the licensing bind intent to the given service so that the gate's bindService
		// reaches it here.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, play,
				new LicensingStandIn());

		// Stays null if the caller hasn't returned, and assertFalse then fails on unboxing.
		final Boolean[] licensed = new Boolean[1];
		// The gate may wait for the server's answer, so a caller asks off the UI thread.
		Thread caller = new Thread(new Runnable() {
			@Override
			public void run() {
				licensed[0] = LicenseGate.isLicensed();
			}
		});
		// Up to 1000 rounds of idling plus a 10 ms join, about 10 s in all, while the caller
		// waits.
		caller.start();
		// the service connects on the UI thread
		for (int i = 0; i < 1000 && caller.isAlive(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			caller.join(10);
		}

		assertFalse(licensed[0]);
		assertEquals(LicenseStatus.Invalid, ServiceLocator.get(LicenseManager.class).getStatus());
	}
}
