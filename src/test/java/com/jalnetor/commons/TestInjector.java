/*
 * A test helper that starts the service locator over a given scope, the same way the app does, and
 * returns the Robolectric application context.
 */
package com.jalnetor.commons;

import android.content.Context;

import com.jalnetor.commons.ioc.ServiceLocator;
import com.jalnetor.commons.ioc.ServiceRegistry;
import com.jalnetor.commons.ioc.ServiceResolver;
import com.jalnetor.commons.ioc.ServiceScope;
import com.jalnetor.commons.ioc.ServiceWrapper;
import com.jalnetor.commons.utils.CommonUtils;

import org.robolectric.RuntimeEnvironment;

/**
 * Starts the injector over a scope the way MyApplication.initInjector does.
 */
final class TestInjector {
	static Context start(ServiceScope scope) {
		Context context = RuntimeEnvironment.getApplication();
		CommonUtils.setContext(context);
		ServiceRegistry services = new ServiceRegistry(scope);
		// The registry goes in before the resolver that wraps it, and initialize() runs only after
		// both are registered.
		ServiceLocator.register(services);
		ServiceLocator.register(new ServiceWrapper(new ServiceResolver(services)));
		ServiceLocator.initialize();
		return context;
	}

	private TestInjector() {
	}
}
