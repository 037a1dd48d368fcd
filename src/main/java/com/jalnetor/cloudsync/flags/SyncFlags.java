package com.jalnetor.cloudsync.flags;

import com.jalnetor.cloudsync.ordering.OrderingUtils;

/**
 * The switch every folder-pair sync passes: on while the product may be used (bought, or inside
 * its free period).
 */
public class SyncFlags {

	public static boolean isSyncEnabled() {
		// Not cached here, so a change in OrderingUtils counts from the next call.
		return OrderingUtils.isOn();
	}
}
