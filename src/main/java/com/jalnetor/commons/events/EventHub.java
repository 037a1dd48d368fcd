package com.jalnetor.commons.events;

import com.jalnetor.commons.diagnostic.Track;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Listener registry shared through the injector. Listeners are registered under an owner token
 * (an EventBus2 held by a screen) and stay as long as that token is reachable. get(Type) gives an
 * object of the listener interface whose calls reach, on the calling thread and in the order they
 * were registered, every listener that implements it.
 */
public class EventHub {
	private final List<Subscription> subscriptions = new ArrayList<Subscription>();
	private final Map<Class<?>, Object> proxies = new ConcurrentHashMap<Class<?>, Object>();

	private static class Subscription {
		final WeakReference<Object> owner;
		final Object listener;

		Subscription(Object owner, Object listener) {
			this.owner = new WeakReference<Object>(owner);
			this.listener = listener;
		}
	}

	public void register(Object owner, Object listener) {
		synchronized (subscriptions) {
			subscriptions.add(new Subscription(owner, listener));
		}
	}

	public void subscribe(Object owner, Object listener) {
		register(owner, listener);
	}

	public void addListener(Object owner, Object listener) {
		register(owner, listener);
	}

	public <T> T get(final Class<T> type) {
		Object proxy = proxies.get(type);
		if (proxy == null) {
			proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
				@Override
				public Object invoke(Object self, Method method, Object[] args) throws Throwable {
					if (method.getDeclaringClass() == Object.class) {
						return method.invoke(EventHub.this, args);
					}
					Object result = null;
					for (Object listener : listenersOf(type)) {
						try {
							result = method.invoke(listener, args);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
					}
					return result != null || !method.getReturnType().isPrimitive() ? result : defaultOf(method.getReturnType());
				}
			});
			proxies.put(type, proxy);
		}
		return type.cast(proxy);
	}

	public <T> T getListener(Class<T> type) {
		return get(type);
	}

	public <T> T raise(Class<T> type) {
		return get(type);
	}

	public <T> T dispatch(Class<T> type) {
		return get(type);
	}

	public <T> T fire(Class<T> type) {
		return get(type);
	}

	public <T> T getService(Class<T> type) {
		return get(type);
	}

	private List<Object> listenersOf(Class<?> type) {
		List<Object> result = new ArrayList<Object>();
		synchronized (subscriptions) {
			for (Iterator<Subscription> it = subscriptions.iterator(); it.hasNext();) {
				Subscription s = it.next();
				if (s.owner.get() == null) {
					it.remove();
				} else if (type.isInstance(s.listener)) {
					result.add(s.listener);
				}
			}
		}
		if (Track.isEnabled("Events")) {
			Track.me("Events", "%s -> %d listeners", type.getSimpleName(), result.size());
		}
		return result;
	}

	private static Object defaultOf(Class<?> type) {
		if (type == boolean.class) {
			return Boolean.FALSE;
		}
		if (type == char.class) {
			return Character.valueOf((char) 0);
		}
		if (type == void.class) {
			return null;
		}
		return java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0);
	}
}
