package com.jalnetor.commons.ioc;

/**
 * The process-wide injector. Before a wrapper is registered every lookup gives null; after,
 * lookups give the one shared instance of each type.
 */
public class ServiceLocator {
	private static volatile ServiceRegistry registry;
	private static volatile ServiceWrapper wrapper;

	public static void register(ServiceRegistry serviceRegistry) {
		registry = serviceRegistry;
	}

	public static void register(ServiceWrapper serviceWrapper) {
		wrapper = serviceWrapper;
	}

	/**
	 * Creates every class binding now, so bound classes that nobody asks for still start.
	 */
	public static void initialize() {
		// Needs a registry; bound classes are made only when a wrapper is registered, as without
		// one get only looks them up.
		for (Class<?> type : registry.getBoundClasses()) {
			get(type);
		}
	}

	public static <T> T get(Class<T> type) {
		ServiceWrapper w = wrapper;
		// Before a wrapper, only instances already in the registry are found and none are made;
		// with neither, every lookup gives null.
		if (w == null) {
			ServiceRegistry r = registry;
			return r == null ? null : r.getInstance(type);
		}
		return w.get(type);
	}

	public static <T> T getService(Class<T> type) {
		return get(type);
	}
}
