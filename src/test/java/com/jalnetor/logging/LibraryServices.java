/*
 * Binds the services the logging and speller libraries look up, in a scope of their own, and
 * registers that scope with the service locator.
 */
package com.jalnetor.logging;

import android.content.Context;

import com.elmelia.ResourceStringProvider;
import com.elmelia.StringResolver;
import com.jalnetor.commons.events.EventHub;
import com.jalnetor.commons.ioc.ServiceLocator;
import com.jalnetor.commons.ioc.ServiceModule;
import com.jalnetor.commons.ioc.ServiceRegistry;
import com.jalnetor.commons.ioc.ServiceResolver;
import com.jalnetor.commons.ioc.ServiceScope;
import com.jalnetor.commons.ioc.ServiceWrapper;
import com.jalnetor.commons.preferences.ContextPreferencesProvider;
import com.jalnetor.commons.preferences.PreferencesProvider;

import org.robolectric.RuntimeEnvironment;

/**
 * What a program using the logging and speller libraries binds before it calls them: its context,
 * preferences, event hub and strings.
 */
public class LibraryServices {

	/**
	 * This method registers the registry and the resolver that wraps it, but unlike TestInjector
	 * it does not call ServiceLocator.initialize().
	 */
	public static void register() {
		ServiceScope scope = new ServiceScope("library");
		new ServiceModule(scope) {
			{
				// The context is bound as this one application object, each interface is mapped to
				// an implementing class, and EventHub is bound as its own class.
				bindInstance(Context.class, RuntimeEnvironment.getApplication());
				bindInterface(PreferencesProvider.class, ContextPreferencesProvider.class);
				bindClass(EventHub.class);
				bindInterface(StringResolver.class, ResourceStringProvider.class);
			}
		};
		ServiceRegistry registry = new ServiceRegistry(scope);
		ServiceLocator.register(registry);
		ServiceLocator.register(new ServiceWrapper(new ServiceResolver(registry)));
	}
}
