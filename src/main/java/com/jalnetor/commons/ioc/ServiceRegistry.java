package com.jalnetor.commons.ioc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The bindings of a scope (the App scope by default) and the instances made from them so far.
 */
public class ServiceRegistry {
	private final ServiceScope scope;
	/**
	 * A concurrent map, as the resolver reads it outside its lock; it cannot hold null instances.
	 */
	private final Map<Class<?>, Object> instances = new ConcurrentHashMap<Class<?>, Object>();

	public ServiceRegistry() {
		this(ServiceModule.App);
	}

	public ServiceRegistry(ServiceScope scope) {
		this.scope = scope;
		// Only instances bound so far are copied.
		instances.putAll(scope.instances);
	}

	public <T> T getInstance(Class<T> type) {
		// With no instance, null is cast and returned.
		return type.cast(instances.get(type));
	}

	void putInstance(Class<?> type, Object instance) {
		instances.put(type, instance);
	}

	/**
	 * The class bound to the type, or null if it has no class binding.
	 */
	public Class<?> getImplementation(Class<?> type) {
		return scope.classes.get(type);
	}

	public List<Class<?>> getBoundClasses() {
		// A copy, in binding order.
		return new ArrayList<Class<?>>(scope.classes.keySet());
	}
}
