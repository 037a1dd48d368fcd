package com.android.vending.licensing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for Google Play's licensing service interface, with the one call the licence client
 * makes. Only the in-process side is written: asInterface hands back the service object that the
 * binder carries (a stand-in service bound in the same process); there is no cross-process proxy.
 */
public interface ILicensingService extends IInterface {

	void checkLicense(long nonce, String packageName, d listener) throws RemoteException;

	abstract class Stub extends Binder implements ILicensingService {
		private static final String DESCRIPTOR = "com.android.vending.licensing.ILicensingService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ILicensingService asInterface(IBinder binder) {
			// Remote binders give null; generated AIDL stubs return proxies.
			return binder == null ? null : (ILicensingService) binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
