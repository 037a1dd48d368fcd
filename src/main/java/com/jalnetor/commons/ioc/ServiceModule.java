package com.jalnetor.commons.ioc;

/**
 * Base of the binding modules: a subclass binds in its constructor, into the scope it is given.
 */
public class ServiceModule {
	/**
	 * The scope a ServiceRegistry uses when given none.
	 */
	public static final ServiceScope App = new ServiceScope("App");

	private final ServiceScope scope;

	public ServiceModule(ServiceScope scope) {
		this.scope = scope;
	}

	/**
	 * Must run before the registry for this scope is made, which copies bound instances once;
	 * class bindings are read at lookup time.
	 */
	protected <T> void bindInstance(Class<T> type, T instance) {
		scope.instances.put(type, instance);
	}

	protected <T> void bindInterface(Class<T> type, Class<? extends T> implementation) {
		scope.classes.put(type, implementation);
	}

	/**
	 * The class is created, once, when the locator is initialised.
	 */
	protected void bindClass(Class<?> type) {
		// Binds the type to itself, so the resolver builds the type directly.
		scope.classes.put(type, type);
	}
}
