package com.jalnetor.commons.ioc;

/**
 * What the locator asks for services once a resolver is registered.
 */
public class ServiceWrapper {
	private final ServiceResolver resolver;

	public ServiceWrapper(ServiceResolver resolver) {
		this.resolver = resolver;
	}

	public <T> T get(Class<T> type) {
		// May build the service and whatever its constructor needs.
		return resolver.resolve(type);
	}
}
