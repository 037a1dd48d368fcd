/*
 * Routes calls on a listener interface to the listeners held by subscription owners. subscribe
 * stores the listener in the owner and records the owner here once, by weak reference. get returns
 * a dynamic proxy whose handler gathers, at call time, the listeners of that interface from each
 * owner still alive and invokes the method on each. Collected owners are pruned during both
 * subscribe and dispatch.
 */
package com.elmelia.eventing;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Listeners subscribe under an owner (EventBus2); publishers ask for a listener interface and call
 * it. The returned object forwards each call to every subscribed listener of that interface, in
 * subscription order, synchronously on the caller's thread; with no listener the call does nothing.
 */
public class EventBus {
	private final List<WeakReference<EventBus2>> owners = new ArrayList<WeakReference<EventBus2>>();

	public void subscribe(EventBus2 owner, Object listener) {
		owner.add(this, listener);
		synchronized (owners) {
			for (Iterator<WeakReference<EventBus2>> it = owners.iterator(); it.hasNext();) {
				EventBus2 known = it.next().get();
				if (known == null) {
					it.remove();
				} else if (known == owner) {
					// An owner already listed isn't added again; its new listener is already in
					// the owner's own list.
					return;
				}
			}
			owners.add(new WeakReference<EventBus2>(owner));
		}
	}

	public void register(EventBus2 owner, Object listener) {
		subscribe(owner, listener);
	}

	public <T> T get(Class<T> type) {
		// Listeners are looked up on each method call, not here, so a proxy obtained before a
		// subscribe still reaches the listener added later.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new Dispatch(type)));
	}

	public <T> T dispatch(Class<T> type) {
		return get(type);
	}

	public <T> T listeners(Class<T> type) {
		return get(type);
	}

	public <T> T getListener(Class<T> type) {
		return get(type);
	}

	public <T> T getService(Class<T> type) {
		return get(type);
	}

	private List<Object> listenersOf(Class<?> type) {
		// Live owners are copied under the lock and their listeners gathered outside it, so no
		// owner's lock is taken while this list is held.
		List<EventBus2> live = new ArrayList<EventBus2>();
		synchronized (owners) {
			for (Iterator<WeakReference<EventBus2>> it = owners.iterator(); it.hasNext();) {
				EventBus2 owner = it.next().get();
				if (owner == null) {
					it.remove();
				} else {
					live.add(owner);
				}
			}
		}
		List<Object> result = new ArrayList<Object>();
		for (EventBus2 owner : live) {
			owner.collect(this, type, result);
		}
		return result;
	}

	private class Dispatch implements InvocationHandler {
		private final Class<?> type;

		Dispatch(Class<?> type) {
			this.type = type;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			if (method.getDeclaringClass() == Object.class) {
				if (method.getName().equals("equals")) {
					// Object methods are answered by the proxy itself (identity equality, identity
					// hash and a descriptive toString) without reaching any listener.
					return proxy == args[0];
				} else if (method.getName().equals("hashCode")) {
					return System.identityHashCode(proxy);
				}
				return type.getName() + " listeners of " + EventBus.this;
			}
			// Listener interfaces may be package-private.
			method.setAccessible(true);
			Object result = null;
			for (Object listener : listenersOf(type)) {
				try {
					// The last listener's return value is the one returned; a listener's exception
					// is unwrapped and rethrown, so the listeners after it aren't called.
					result = method.invoke(listener, args);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			}
			// With no listener, result stays null, which can't be unboxed for a primitive return
			// type, so a zero or false is returned instead; e.g. an int method yields 0.
			if (result == null && method.getReturnType().isPrimitive() && method.getReturnType() != void.class) {
				return defaultOf(method.getReturnType());
			}
			return result;
		}
	}

	private static Object defaultOf(Class<?> type) {
		if (type == boolean.class) {
			return false;
		} else if (type == char.class) {
			return '\0';
		} else if (type == long.class) {
			return 0L;
		} else if (type == float.class) {
			return 0f;
		} else if (type == double.class) {
			return 0d;
		} else if (type == byte.class) {
			return (byte) 0;
		} else if (type == short.class) {
			return (short) 0;
		}
		return 0;
	}
}
