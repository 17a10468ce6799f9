/*
 * Checks which value types AuthSdk.setConfig accepts per key, where accepted values end up, and
 * which codes isSuccessCode treats as success. The settings live in static fields of AuthSdk and
 * ConfigStore, so setUp saves them by reflection and tearDown puts them back. Both then construct
 * an AuthSdk, which provides the static config object that setConfig needs.
 */
package com.welnotix.auth.base;

import static org.junit.Assert.*;

import com.welnotix.auth.support.ResultCode;
import com.welnotix.sdk.settings.ConfigStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/** AuthSdk.setConfig and isSuccessCode. */
@RunWith(RobolectricTestRunner.class)
public class AuthSdkConfigTest {
    private static final int INVALID = ErrorCodes.INVALID_PARAM_CODE;
    /**
     * Saved static values by field name, restored after each test.
     */
    private final Map<String, Object> saved = new HashMap<>();

    @Before
    public void setUp() {
        for (String f : new String[]{"portalTrustCerts", "needAuth", "noSslFactory", "certConnTimeout", "defaultComNo"}) {
            saved.put(f, ReflectionHelpers.getStaticField(AuthSdk.class, f));
        }
        saved.put("settings", ReflectionHelpers.getStaticField(ConfigStore.class, "settings"));
        saved.put("langKey", ReflectionHelpers.getStaticField(ConfigStore.class, "langKey"));
        new AuthSdk();
    }

    @After
    public void tearDown() {
        for (Map.Entry<String, Object> e : saved.entrySet()) {
            // Only settings and langKey belong to ConfigStore; every other saved field is on
            // AuthSdk.
            boolean store = e.getKey().equals("settings") || e.getKey().equals("langKey");
            ReflectionHelpers.setStaticField(store ? ConfigStore.class : AuthSdk.class, e.getKey(), e.getValue());
        }
        new AuthSdk();
    }

    @Test
    public void typedSettingsAcceptTheirTypeOnly() throws Exception {
        String[] certs = {"MIIB"};
        // Each row is a key, a value of the accepted type, and one of a wrong type: ErrLimit takes
        // 3 but not "3", and CertConnTimeout takes int 30 but not long 30L.
        Object[][] cases = {
                {"ErrLimit", 3, "3"}, {"DeviceBinding", true, "true"}, {"ErrCodeType", 1, true},
                {"NeedAuth", false, "false"}, {"PortalTrustCerts", certs, "MIIB"},
                {"NoSSLFactory", false, 0}, {"CertConnTimeout", 30, 30L}};
        for (Object[] c : cases) {
            assertEquals((String) c[0], 0, AuthSdk.setConfig((String) c[0], c[1]));
            assertEquals((String) c[0], INVALID, AuthSdk.setConfig((String) c[0], c[2]));
        }
        JSONObject config = ReflectionHelpers.getStaticField(AuthSdk.class, "config");
        // ErrLimit and DeviceBinding land in the config JSON under other names; the rest go to
        // static fields, and a timeout of 30 is kept as 30000.
        assertEquals(3, config.getInt("errLimit"));
        assertTrue(config.getBoolean("isDeviceBinding"));
        assertEquals(1, AuthSdk.errCodeType);
        assertFalse(AuthSdk.needAuth);
        assertSame(certs, AuthSdk.portalTrustCerts);
        assertFalse(AuthSdk.noSslFactory);
        assertEquals(30000, AuthSdk.certConnTimeout);

        // Keys are case-sensitive.
        assertEquals(INVALID, AuthSdk.setConfig("errLimit", 3));
        ReflectionHelpers.setStaticField(AuthSdk.class, "config", null);
        assertEquals("no config before any AuthSdk", INVALID, AuthSdk.setConfig("ErrLimit", 3));
    }

    @Test
    public void stringSettingsAndMessageTable() {
        for (String key : new String[]{"WebCom", "Lang", "MsgTable"}) {
            // These keys take only non-empty strings.
            assertEquals(key, INVALID, AuthSdk.setConfig(key, ""));
            assertEquals(key, INVALID, AuthSdk.setConfig(key, 5));
        }
        assertEquals("70759028", ReflectionHelpers.getStaticField(AuthSdk.class, "defaultComNo"));
        assertEquals(0, AuthSdk.setConfig("WebCom", "12345678"));
        assertEquals("12345678", ReflectionHelpers.getStaticField(AuthSdk.class, "defaultComNo"));

        // A message table must be a JSON object keyed by language; the chosen Lang picks the
        // table, and a key missing from it reads as an empty string.
        assertEquals(INVALID, AuthSdk.setConfig("MsgTable", "[\"en\"]"));
        assertEquals(0, AuthSdk.setConfig("MsgTable", "{\"en\":{\"2003\":\"Use mobile data\"},\"zh\":{}}"));
        assertEquals(0, AuthSdk.setConfig("Lang", "en"));
        assertEquals("Use mobile data", ConfigStore.getString("S2003"));
        assertEquals(0, AuthSdk.setConfig("Lang", "zh"));
        assertEquals("", ConfigStore.getString("S2003"));
    }

    @Test
    public void successCodes() {
        assertTrue(AuthSdk.isSuccessCode(ResultCode.SUCCESS.code()));
        assertTrue(AuthSdk.isSuccessCode(ResultCode.SUCCESS_NEW.code()));
        // S0000 also counts as success.
        assertTrue(AuthSdk.isSuccessCode("S0000"));
        assertFalse(AuthSdk.isSuccessCode("S2003"));
    }
}
