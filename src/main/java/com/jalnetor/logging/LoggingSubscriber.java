/*
 * Subscribes to EventHub when constructed and calls TrackSetup.applyTracks each time that
 * subscription is refreshed.
 */
package com.jalnetor.logging;

import com.jalnetor.commons.ioc.ServiceLocator;
import com.jalnetor.commons.events.EventHub;
import com.elmelia.eventing.EventBus2;

public class LoggingSubscriber {

	private EventBus2 eventBus = new EventBus2();
	private EventHub registry;

	public LoggingSubscriber() {
		registry = ServiceLocator.get(EventHub.class);
		subscribe();
	}

	private void subscribe() {
		registry.subscribe(eventBus, new Refreshable() {

			@Override
			public void refresh() {
				clearData();
			}
		});
	}

	/**
	 * Only runs TrackSetup.applyTracks; no other data is cleared here.
	 */
	final void clearData() {
		TrackSetup.applyTracks();
	}
}
