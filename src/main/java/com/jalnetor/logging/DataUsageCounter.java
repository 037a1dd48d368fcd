/*
 * Keeps process-wide running totals of bytes read and bytes written per name, fed by the counting
 * streams and channel. One listener can be told of every change. Updates, resets and snapshots all
 * hold one lock, and the listener is called only after that lock is released.
 */
package com.jalnetor.logging;

import java.util.HashMap;
import java.util.Map;

public class DataUsageCounter {

	/**
	 * The live maps; snapshot hands out copies, so callers never see these change.
	 */
	private static DataUsageSnapshot counters = new DataUsageSnapshot();
	private static DataUsageListener listener;
	private static Object lock = new Object();

	public static void addRead(String name, int byteCount) {
		synchronized (lock) {
			addTo(counters.readCounts, name, byteCount);
		}
		notifyListener();
	}

	public static void addWrite(String name, int byteCount) {
		synchronized (lock) {
			addTo(counters.writeCounts, name, byteCount);
		}
		notifyListener();
	}

	/**
	 * Only one listener is kept. Setting another replaces it, and setting null stops
	 * notifications.
	 */
	public static synchronized void setListener(DataUsageListener listener) {
		DataUsageCounter.listener = listener;
	}

	public static DataUsageSnapshot snapshot() {
		synchronized (lock) {
			DataUsageSnapshot snapshot = new DataUsageSnapshot();
			snapshot.readCounts = new HashMap<String, Integer>(counters.readCounts);
			snapshot.writeCounts = new HashMap<String, Integer>(counters.writeCounts);
			return snapshot;
		}
	}

	/**
	 * A missing name starts at 0, so adding 5 and then 3 to "x" leaves 8.
	 */
	private static void addTo(Map<String, Integer> counters, String name, int byteCount) {
		Integer existing = counters.get(name);
		existing = existing == null ? 0 : existing;
		counters.put(name, existing + byteCount);
	}
	
	private static void notifyListener() {
		// Read into a local once, so a setListener(null) running at the same time cannot slip in
		// between the check and the call.
		DataUsageListener listener = DataUsageCounter.listener;
		if (listener != null) {
			listener.onChanged();
		}
	}

	public static void reset() {
		synchronized(lock) {
			// The maps are cleared in place; earlier snapshots are separate copies and keep their
			// values.
			counters.readCounts.clear();
			counters.writeCounts.clear();
		}
		notifyListener();
	}
}
