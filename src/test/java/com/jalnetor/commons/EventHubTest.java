package com.jalnetor.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.elmelia.eventing.EventBus2;
import com.jalnetor.commons.events.EventHub;
import com.jalnetor.commons.network.ConnectListener;
import com.jalnetor.commons.network.DisconnectListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventHubTest {
	interface BusyQuery {
		boolean isBusy();
	}

	/**
	 * A raised listener type reaches, in order, every listener of that type under any owner, and
	 * only those; a query nobody answers gives the type's default.
	 */
	@Test
	public void raisedEventReachesTheListenersOfItsType() {
		final List<String> calls = new ArrayList<String>();
		EventHub hub = new EventHub();
		EventBus2 screen = new EventBus2();
		EventBus2 service = new EventBus2();
		hub.register(screen, new ConnectListener() {
			@Override
			public void onConnected() {
				calls.add("screen");
			}
		});
		hub.addListener(service, new ConnectListener() {
			@Override
			public void onConnected() {
				calls.add("service");
			}
		});
		hub.subscribe(service, new DisconnectListener() {
			@Override
			public void onDisconnected() {
				calls.add("disconnected");
			}
		});

		hub.fire(ConnectListener.class).onConnected();
		assertEquals("[screen, service]", calls.toString());
		hub.getListener(DisconnectListener.class).onDisconnected();
		assertEquals("[screen, service, disconnected]", calls.toString());
		assertFalse(hub.dispatch(BusyQuery.class).isBusy());
	}
}
