/*
 * Counts, per class, the objects that were registered while tracking was enabled and are still
 * reachable, then logs the tallies through Track under "Memory". Objects are kept only as
 * WeakHashMap keys, so registering does not keep them alive, and collected objects drop out of
 * later counts. All state is static and shared by every caller.
 */
package com.jalnetor.commons.debug;

import static com.jalnetor.commons.utils.CommonUtils.newHashMap;

import com.jalnetor.commons.diagnostic.Track;

import java.util.Map;
import java.util.WeakHashMap;

public class MemoryTracker {

	private static WeakHashMap<Object, Object> trackedObjects;
	private static boolean enabled;

	static {
		enabled = false;
		trackedObjects = new WeakHashMap<Object, Object>();
	}

	public static void setEnabled(boolean enabled) {
		MemoryTracker.enabled = enabled;
	}

	public static void track(Object obj) {
		if (!enabled)
			return;
		// The object is a map key and the value is unused, so registering the same object twice
		// still counts it once.
		trackedObjects.put(obj, null);
	}

	/**
	 * Runs whether or not tracking is enabled, counting whatever is currently registered. Classes
	 * are tallied by their exact runtime class, so subclasses are counted separately.
	 */
	public static void dumpCounts() {
		Map<Class, Integer> count = newHashMap();
		for (Object obj : trackedObjects.keySet()) {
			Class type = obj.getClass();
			int value = count.containsKey(type) ? count.get(type) : 0;
			count.put(type, value + 1);
		}

		for (Class type : count.keySet()) {
			Integer value = count.get(type);
			Track.me("Memory", "%s: %s", type, value);
		}
	}

}
