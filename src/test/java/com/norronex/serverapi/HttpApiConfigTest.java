/*
 * Scans two packages by reflection to check that the custom host reaches every endpoint. Each
 * concrete BaseHost subclass in the host package must resolve through HttpApiConfig.getHost to the
 * scripted server's url. Each interface in the retrofit core package that has a baseUrl field must
 * hold a value starting with that url.
 */
package com.norronex.serverapi;

import com.norronex.ShadowClassUtils;
import com.norronex.serverapi.host.BaseHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import static com.norronex.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpApiConfigTest {

    /**
     * With the dev build's custom host, every host class and every API service goes to it.
     */
    @Test
    public void theCustomHostReachesEveryHostAndService() throws Exception {
        // Counts the host classes checked, so an empty or failed package scan cannot pass.
        int hosts = 0;
        for (String name : ShadowClassUtils.getFileNameByPackageName(null, "com.norronex.serverapi.host")) {
            Class<?> type = Class.forName(name);
            if (BaseHost.class.isAssignableFrom(type) && !Modifier.isAbstract(type.getModifiers())) {
                assertEquals(name, server().url(), HttpApiConfig.getHost(type.asSubclass(BaseHost.class)));
                hosts++;
            }
        }
        // More than 10 host classes must have been checked.
        assertTrue(hosts > 10);
        for (String name : ShadowClassUtils.getFileNameByPackageName(null, "com.norronex.retrofit.core")) {
            Class<?> type = Class.forName(name);
            // Only interfaces are looked at; interface fields are implicitly static, so get(null)
            // reads them.
            Field baseUrl = type.isInterface() ? fieldOrNull(type, "baseUrl") : null;
            if (baseUrl != null) {
                assertTrue(name, ((String) baseUrl.get(null)).startsWith(server().url()));
            }
        }
    }

    /**
     * Gives null instead of throwing when the type declares no such field, and getDeclaredField
     * looks only at the type itself, not at what it inherits.
     */
    private static Field fieldOrNull(Class<?> type, String name) {
        try {
            return type.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            return null;
        }
    }
}
