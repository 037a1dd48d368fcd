package com.jalnetor.cloudsync.app;

import com.elmelia.oauth.OAuthFacadeRegistry;
import com.elmelia.oauth.OAuthProviderRegistry;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The application the tests run (robolectric.properties). Robolectric creates one MyApplication per
 * test in one process, while on a device onCreate runs once per process: the registrations it
 * makes are dropped first, as a new process would start without them.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        // Removal matches only if the maps' keys are Integers, as the autoboxed ids are; an absent
        // id is ignored.
        forget(OAuthProviderRegistry.class, "providers", 6, 7, 8, 9);
        forget(OAuthFacadeRegistry.class, "facades", 2);
        super.onCreate();
    }

    private static void forget(Class<?> registry, String field, int... ids) {
        try {
            // A renamed field throws here and fails the run instead of leaving stale
            // registrations.
            Field f = registry.getDeclaredField(field);
            f.setAccessible(true);
            Map<?, ?> map = (Map<?, ?>) f.get(null);
            for (int id : ids) {
                map.remove(id);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
