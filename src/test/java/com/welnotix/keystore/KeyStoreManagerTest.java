/*
 * Tests the string encryption backed by the keystore, and the device key setup that keeps an
 * encrypted feature value in the shared preferences read below. Each test starts from a new
 * AppHost whose SDK has been restarted.
 */
package com.welnotix.keystore;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import com.callaro.start.AppHost;
import com.sdk.core.DeviceKey;
import com.sdk.core.NamingProviderImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device keystore wrapper and the device key features it protects. */
@RunWith(RobolectricTestRunner.class)
public class KeyStoreManagerTest {
    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
        host.restartSdk();
    }

    @Test
    public void encryptDecryptRoundTripAndEmptyText() throws Exception {
        KeyStoreManager keys = KeyStoreManager.getInstance();
        String cipher = keys.encrypt(host.app, "feature-\u4e2d");
        assertNotEquals("feature-\u4e2d", cipher);
        assertEquals("feature-\u4e2d", keys.decrypt(host.app, cipher));
        // Empty text is not processed in either direction: encrypting it and decrypting it both
        // give null.
        assertNull(keys.encrypt(host.app, ""));
        assertNull(keys.decrypt(host.app, ""));
    }

    @Test
    public void deviceKeyRejectsUnknownVersionAndReplacesInvalidFeature() throws Exception {
        NamingProviderImpl naming = new NamingProviderImpl();
        DeviceKey key = new DeviceKey(host.app, naming);
        // Version 3 is not accepted and makes initDeviceKey throw SecurityException.
        assertThrows(SecurityException.class, () -> key.initDeviceKey(3));

        SharedPreferences sp = host.app.getSharedPreferences("com.welnotix.twid.crypto.TwidKeyProviderImpl", Context.MODE_PRIVATE);
        // The first init of version 2 creates the feature and returns true. A second call finds a
        // usable feature and returns false.
        assertTrue(key.initDeviceKey(2));
        assertFalse(key.initDeviceKey(2));
        // This value decrypts but does not end with the naming suffix, so it counts as invalid,
        // like "AAAA", which cannot be decrypted at all. For each bad value, init must return true
        // and store a new value that decrypts to text ending in the primary naming.
        String wrongSuffix = KeyStoreManager.getInstance().encrypt(host.app, "feature-without-naming");
        for (String bad : new String[]{"AAAA", wrongSuffix}) {
            sp.edit().putString("deviceFeatureV2", bad).commit();
            assertTrue(bad, key.initDeviceKey(2));
            String fresh = sp.getString("deviceFeatureV2", null);
            assertNotEquals(bad, fresh);
            assertTrue(KeyStoreManager.getInstance().decrypt(host.app, fresh).endsWith(naming.getPrimaryNaming()));
        }
    }
}
