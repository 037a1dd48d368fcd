package com.jalnetor.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.elmelia.SleepBlocker;
import com.elmelia.eventing.EventBus2;
import com.jalnetor.commons.events.EventHub;
import com.jalnetor.commons.ioc.ServiceLocator;
import com.jalnetor.commons.ioc.ServiceScope;
import com.jalnetor.commons.network.ConnectListener;
import com.jalnetor.commons.network.NetworkListener;
import com.jalnetor.commons.network.NetworkStatus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {

	/**
	 * The injector as MyApplication builds it: bound classes start at initialize() (the detector
	 * registers its receiver), each type has one instance whatever the name it is asked by, an
	 * interface gets its bound class, and an unbound class gets its @Inject constructor's
	 * parameters.
	 */
	@Test
	public void boundServicesStartAndResolveToOneInstance() {
		Context context = org.robolectric.RuntimeEnvironment.getApplication();
		EventHub hub = ServiceLocator.get(EventHub.class);
		// Both lookups must return the same instance.
		assertSame(hub, ServiceLocator.getService(EventHub.class));
		assertTrue(ServiceLocator.get(FileChecker.class) instanceof BiPredicate);
		assertNotNull(ServiceLocator.get(SleepBlocker.class));

		// the eagerly made detector hears connectivity broadcasts and raises them on the hub
		final List<String> heard = new ArrayList<String>();
		EventBus2 owner = new EventBus2();
		hub.register(owner, new ConnectListener() {
			@Override
			public void onConnected() {
				heard.add("connected");
			}
		});
		hub.subscribe(owner, new NetworkListener() {
			@Override
			public void onChange() {
				heard.add("changed");
			}
		});
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The broadcast is delivered on the main looper, and idling it runs the receiver before
		// the checks.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		// The connect listener hears it before the change listener.
		assertEquals("[connected, changed]", heard.toString());
		assertTrue(ServiceLocator.get(NetworkStatus.class).isUp());
	}

	interface Unbound {
	}

	/**
	 * A and B each need the other in their constructors, so neither can be built.
	 */
	static class A {
		@com.google.inject.Inject
		A(B b) {
		}
	}

	static class B {
		@com.google.inject.Inject
		B(A a) {
		}
	}

	@Test
	public void unboundInterfacesAndCyclesFail() {
		// This is a fresh injector over a scope with no bindings, so nothing here resolves from a
		// binding.
		TestInjector.start(new ServiceScope("Empty"));
		// Each lookup must throw IllegalStateException, and any other exception fails the test.
		for (Class<?> type : new Class<?>[] { Unbound.class, A.class }) {
			try {
				ServiceLocator.get(type);
				fail(type.getName());
			} catch (IllegalStateException expected) {
				// no binding; A needs B needs A
			}
		}
	}
}
