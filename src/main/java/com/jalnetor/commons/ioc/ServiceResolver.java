/*
 * A lookup goes from resolve to the locked create, then to construct, which calls resolve again
 * for each constructor parameter. The lock is reentrant, so this nesting on one thread does not
 * block. Each new instance is stored under both the bound class and the requested type, so an
 * interface and its class share one instance.
 */
package com.jalnetor.commons.ioc;

import com.jalnetor.commons.diagnostic.Track;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

/**
 * Makes one instance per type: a bound instance as it is, else the bound class (or the type
 * itself, if it is a concrete class) built through its @Inject constructor, or its no-argument one,
 * with each parameter resolved in turn.
 */
public class ServiceResolver {
	private final ServiceRegistry registry;
	/**
	 * Holds the types being built on the current chain. It is touched only in construct, which
	 * runs only inside create's lock.
	 */
	private final Set<Class<?>> creating = new HashSet<Class<?>>();

	public ServiceResolver(ServiceRegistry registry) {
		this.registry = registry;
	}

	/**
	 * Instances already made are handed out without a lock; only making one takes it.
	 */
	public <T> T resolve(Class<T> type) {
		T instance = registry.getInstance(type);
		if (instance != null) {
			return instance;
		}
		return create(type);
	}

	private synchronized <T> T create(Class<T> type) {
		// Checked again under the lock, because another thread may have made the instance since
		// resolve looked.
		T instance = registry.getInstance(type);
		if (instance != null) {
			return instance;
		}
		Class<?> implementation = registry.getImplementation(type);
		if (implementation == null) {
			implementation = type;
		}
		// The class may already exist under its own name, for example when it was made through
		// another type bound to it; it is then reused.
		Object made = registry.getInstance(implementation);
		if (made == null) {
			made = construct(implementation);
			registry.putInstance(implementation, made);
		}
		registry.putInstance(type, made);
		return type.cast(made);
	}

	private Object construct(Class<?> type) {
		if (type.isInterface() || Modifier.isAbstract(type.getModifiers())) {
			throw new IllegalStateException("No binding for " + type.getName());
		}
		// Meeting a type again while its own arguments are being resolved means a cycle: A needs
		// B, B needs A, and the build fails at the second A.
		if (!creating.add(type)) {
			throw new IllegalStateException("Dependency cycle at " + type.getName());
		}
		try {
			Constructor<?> constructor = chooseConstructor(type);
			Class<?>[] types = constructor.getParameterTypes();
			Object[] args = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				args[i] = resolve(types[i]);
			}
			constructor.setAccessible(true);
			Object instance = constructor.newInstance(args);
			Track.me("Ioc", "created %s", type.getName());
			return instance;
		} catch (InvocationTargetException e) {
			throw new IllegalStateException("Cannot create " + type.getName(), e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create " + type.getName(), e);
		} finally {
			// Cleared even on failure, so a type that failed to build can be tried again.
			creating.remove(type);
		}
	}

	private static Constructor<?> chooseConstructor(Class<?> type) throws NoSuchMethodException {
		Constructor<?>[] constructors = type.getDeclaredConstructors();
		for (Constructor<?> c : constructors) {
			for (Annotation a : c.getAnnotations()) {
				// Any annotation whose simple name is Inject counts, whatever its package.
				if (a.annotationType().getSimpleName().equals("Inject")) {
					return c;
				}
			}
		}
		for (Constructor<?> c : constructors) {
			if (c.getParameterTypes().length == 0) {
				return c;
			}
		}
		// With no no-argument constructor, a lone constructor is used as it is. The
		// NoSuchMethodException below becomes an IllegalStateException in construct.
		if (constructors.length == 1) {
			return constructors[0];
		}
		throw new NoSuchMethodException("No @Inject or no-argument constructor in " + type.getName());
	}
}
