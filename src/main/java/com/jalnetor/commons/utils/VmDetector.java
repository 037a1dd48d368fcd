/*
 * Detects whether the device runs Dalvik or ART and caches the result in a static field on the
 * first request. SDK levels below 19, and from 21 up, are decided directly. In between, the VM
 * library property is read through the hidden SystemProperties class by reflection.
 */
package com.jalnetor.commons.utils;

import android.os.Build;

import com.jalnetor.commons.diagnostic.Track;

import java.lang.reflect.Method;

public class VmDetector {

	/**
	 * android.os.SystemProperties class hidden API
	 */
	private static final String PROP_VM_LIB = "persist.sys.dalvik.vm.lib"; // SHELL
	// COMMAND:
	// getprop
	// persist.sys.dalvik.vm.lib
	private static final String LIB_DVM = "libdvm.so";
	private static final String LIB_ART = "libart.so";
	private static final String LIB_ARTD = "libartd.so";
	private static RuntimeType cachedType = null;

	public static RuntimeType getType() {
		if (cachedType == null) {
			cachedType = detectType();
		}

		return cachedType;
	}

	private static RuntimeType detectType() {
		RuntimeType type = null;

		// < 4.4
		if (Build.VERSION.SDK_INT < 19) {
			type = RuntimeType.Dalvik;
			// >= 5.0
		} else if (Build.VERSION.SDK_INT >= 21) {
			type = RuntimeType.ART;
		}

		if (type != null) {
			return type;
		}

		// >= 4.4 && < 5.0
		try {
			Class<?> systemProps = Class
					.forName("android.os.SystemProperties");
			Method method = systemProps.getMethod("get", String.class,
					String.class);
			// get is static, so the Class object stands in as the receiver. Both libart.so and its
			// debug form libartd.so count as ART. Any other value, null included, is logged and
			// gives Unknown, as does any reflection failure.
			String value = (String) method.invoke(systemProps, PROP_VM_LIB,
					null);

			if (LIB_DVM.equals(value)) {
				type = RuntimeType.Dalvik;
			} else if (LIB_ART.equals(value)) {
				type = RuntimeType.ART;
			} else if (LIB_ARTD.equals(value)) {
				type = RuntimeType.ART;
			} else {
				Track.me("Warning", "[RuntimeUtils] Unexpected Runtime: "
						+ value);
				type = RuntimeType.Unknown;
			}
		} catch (Exception e) {
			Track.it(e);
			type = RuntimeType.Unknown;
		}

		return type;
	}

	public static boolean isArt() {
		return getType() == RuntimeType.ART;
	}

}
