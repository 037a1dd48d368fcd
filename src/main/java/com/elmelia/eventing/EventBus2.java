package com.elmelia.eventing;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Subscription owner. The listeners registered under it are held here, and a bus only keeps a
 * weak reference to the owner, so the subscriptions end when the object holding the owner is gone.
 */
public class EventBus2 {
	/**
	 * Keyed by bus identity, one listener list per bus.
	 */
	private final Map<EventBus, List<Object>> listeners = new IdentityHashMap<EventBus, List<Object>>();

	synchronized void add(EventBus bus, Object listener) {
		List<Object> list = listeners.get(bus);
		if (list == null) {
			list = new ArrayList<Object>();
			listeners.put(bus, list);
		}
		// Duplicates are kept, so a listener added twice is collected twice.
		list.add(listener);
	}

	synchronized void collect(EventBus bus, Class<?> type, List<Object> out) {
		List<Object> list = listeners.get(bus);
		if (list == null) {
			return;
		}
		for (Object listener : list) {
			// Only listeners implementing the requested interface are collected, in registration
			// order.
			if (type.isInstance(listener)) {
				out.add(listener);
			}
		}
	}
}
