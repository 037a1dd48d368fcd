package com.jalnetor.cloudsync.oauth;

import com.jalnetor.cloudsync.app.MyApplication;
import com.elmelia.oauth.OAuthFacadeRegistry;
import com.elmelia.oauth.OAuthProviderRegistry;

import java.util.Map;

/**
 * The app as the cloud tests start it. Robolectric creates the application once per test in one
 * process, while the OAuth registries, like the process they stand for, take each id once: they
 * are emptied before the app registers its providers again.
 */
public class CloudTestApp extends MyApplication {
	@Override
	public void onCreate() {
		clear(OAuthProviderRegistry.class, "providers");
		clear(OAuthFacadeRegistry.class, "facades");
		super.onCreate();
	}

	private static void clear(Class<?> registry, String field) {
		try {
			java.lang.reflect.Field map = registry.getDeclaredField(field);
			map.setAccessible(true);
			((Map<?, ?>) map.get(null)).clear();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
