package com.jalnetor.commons.events;

import com.elmelia.eventing.EventBus;
import com.elmelia.eventing.EventBus2;

/**
 * The app-wide event bus, shared through the injector: listeners subscribe under an owner
 * (EventBus2) and stay while the owner is reachable; get(Type) and its other names give an object
 * of the listener interface whose calls reach every subscribed listener of that type.
 */
public class EventHub extends EventBus {

	/**
	 * Same as subscribe; the listener stays while its owner is reachable.
	 */
	public void addListener(EventBus2 owner, Object listener) {
		subscribe(owner, listener);
	}

	public <T> T raise(Class<T> type) {
		return get(type);
	}

	/**
	 * Same as raise and get; the result forwards each call to every listener of the type.
	 */
	public <T> T fire(Class<T> type) {
		return get(type);
	}
}
