/*
 * Checks that AppConfig's server setting, a system property, rewrites absolute request addresses
 * to its own scheme, host and port. Each address keeps its path, query and fragment. The property
 * is saved before each test and restored or cleared after, so the JVM-wide value is left as it was
 * found.
 */
package com.iflytek.config;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The server address setting: every request address goes to the host the setting names.
 */
public class AppConfigTest {

    private String saved;

    @Before
    public void saveSetting() {
        saved = System.getProperty(AppConfig.SERVER_PROPERTY);
    }

    @After
    public void restoreSetting() {
        if (saved == null) {
            System.clearProperty(AppConfig.SERVER_PROPERTY);
        } else {
            System.setProperty(AppConfig.SERVER_PROPERTY, saved);
        }
    }

    @Test
    public void settingReplacesSchemeHostAndPortAndKeepsTheRest() {
        System.setProperty(AppConfig.SERVER_PROPERTY, "http://127.0.0.1:8123");
        // The default base URL keeps its own path but takes the setting's scheme, host and port.
        assertEquals("http://127.0.0.1:8123/DiyRing31ClientProxyService/",
                AppConfig.getDefaultBaseUrl());
        assertEquals("http://127.0.0.1:8123/CallShowApi/q_sc?t=1&f=a#top",
                AppConfig.serverAddress("https://callshow.example:8443/CallShowApi/q_sc?t=1&f=a#top"));
        // An address with no path keeps just its query after the new authority.
        assertEquals("http://127.0.0.1:8123?x=1", AppConfig.serverAddress("http://h5.example?x=1"));
        // a path in the setting is not part of the server: only its scheme, host and port count
        System.setProperty(AppConfig.SERVER_PROPERTY, "http://127.0.0.1:8123/ignored/");
        assertEquals("http://127.0.0.1:8123/a/b", AppConfig.serverAddress("http://files.example/a/b"));
    }

    @Test
    public void withoutTheSettingOrAnAbsoluteAddressNothingChanges() {
        System.clearProperty(AppConfig.SERVER_PROPERTY);
        // Without the property, the default base URL is DEFAULT_BASE_URL itself and addresses come
        // back as given.
        assertEquals(AppConfig.DEFAULT_BASE_URL, AppConfig.getDefaultBaseUrl());
        assertEquals("http://client.service.example/x", AppConfig.serverAddress("http://client.service.example/x"));

        System.setProperty(AppConfig.SERVER_PROPERTY, "http://127.0.0.1:8123");
        // Only absolute addresses are rewritten; a relative one and null pass through unchanged.
        assertEquals("relative/path", AppConfig.serverAddress("relative/path"));
        assertEquals(null, AppConfig.serverAddress(null));
        // A blank setting counts as no setting at all.
        System.setProperty(AppConfig.SERVER_PROPERTY, " ");
        assertEquals("http://ringproxy.example/p", AppConfig.serverAddress("http://ringproxy.example/p"));
    }
}
