/*
 * Checks listener dispatch by interface type. A listener is subscribed under an EventBus2 owner on
 * a hub or bus, and calling a method on what dispatch, get or listeners returns for that interface
 * reaches the matching listeners of that hub or bus. The tests cover call order, the calling
 * thread, skipping a non-listener object, a separate bus staying silent, a false result when there
 * is no listener, and an exception passing through.
 */
package com.elmelia.eventing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.elmelia.ActivityEventHub;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventBusTest {
	interface PauseListener {
		void beforePause(String who);
	}

	interface QueryListener {
		boolean isBusy();
	}

	@Test
	public void dispatchReachesEveryListenerOfTheTypeInOrderOnTheCallersThread() {
		final List<String> calls = new ArrayList<String>();
		// Kept so the first listener can assert that it runs on the thread that dispatched.
		final Thread caller = Thread.currentThread();
		ActivityEventHub hub = new ActivityEventHub();
		EventBus2 screen = new EventBus2();
		EventBus2 dialog = new EventBus2();
		hub.register(screen, new PauseListener() {
			@Override
			public void beforePause(String who) {
				assertEquals(caller, Thread.currentThread());
				calls.add("screen " + who);
			}
		});
		hub.subscribe(dialog, new PauseListener() {
			@Override
			public void beforePause(String who) {
				calls.add("dialog " + who);
			}
		});
		// A String implements no listener interface, so dispatch never calls it and the count
		// stays 2.
		hub.subscribe(dialog, "not a listener");
		// a listener of another bus hears nothing from this one
		new EventBus().subscribe(screen, new PauseListener() {
			@Override
			public void beforePause(String who) {
				calls.add("other bus");
			}
		});

		// Listeners are called in the order they were added, screen first and then dialog.
		hub.dispatch(PauseListener.class).beforePause("a");
		assertEquals(2, calls.size());
		assertEquals("screen a", calls.get(0));
		assertEquals("dialog a", calls.get(1));
	}

	@Test
	public void noListenerIsANoOpAndListenerFailuresReachTheCaller() {
		EventBus bus = new EventBus();
		// With no subscriber, the boolean method yields false instead of failing.
		assertFalse(bus.get(QueryListener.class).isBusy());

		EventBus2 owner = new EventBus2();
		bus.subscribe(owner, new QueryListener() {
			@Override
			public boolean isBusy() {
				throw new IllegalStateException("busy check failed");
			}
		});
		try {
			bus.listeners(QueryListener.class).isBusy();
			fail();
		} catch (IllegalStateException expected) {
			assertEquals("busy check failed", expected.getMessage());
		}
	}
}
