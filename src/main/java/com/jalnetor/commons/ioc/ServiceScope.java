package com.jalnetor.commons.ioc;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named set of bindings that modules fill and a registry reads.
 */
public class ServiceScope {
	final String name;
	/**
	 * Insertion order keeps getBoundClasses, and so initialize, in binding order. Filled by
	 * modules before a registry reads it, without locking.
	 */
	final Map<Class<?>, Object> instances = new LinkedHashMap<Class<?>, Object>();
	final Map<Class<?>, Class<?>> classes = new LinkedHashMap<Class<?>, Class<?>>();

	public ServiceScope(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
