/*
 * Robolectric tests that pin down small helpers: SHA-256 and XOR-of-digest results with their hex
 * and Base64 encodings, quiet closing of several closeables, the root checks, the JSON form of
 * user info, and the key lookup rule of the settings store. Each test stands alone. The settings
 * test changes the static state of the store, so it resets that state in a finally block.
 */
package com.welnotix.device.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.welnotix.auth.UserInfo;
import com.welnotix.crypto.digest.DigestUtil;
import com.welnotix.sdk.settings.ConfigStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmallUtilsTest {

    @Test
    public void digestsAndEncoding() throws Exception {
        // The expected value is the well-known SHA-256 digest of "abc". This also fixes the
        // toHexString form as uppercase digits with no separators.
        assertEquals("BA7816BF8F01CFEA414140DE5DAE2223B00361A396177A9CB410FF61F20015AD",
                Encoding.toHexString(DigestUtil.sha256("abc")));
        // The String form hashes UTF-8 bytes.
        assertArrayEquals(DigestUtil.sha256(new byte[] {(byte) 0xC3, (byte) 0xA9}), DigestUtil.sha256("\u00e9"));
        // Equal inputs must give 32 zero bytes, which is the length of one SHA-256 digest.
        assertArrayEquals(new byte[32], DigestUtil.xorSha256("same", "same"));
        // This pins a fixed result when one input is empty. A change in how empty input is handled
        // will fail here.
        assertEquals("59C8D2FD17FDD3FEDBBAB416C4C19B0797AD2047F28CE9D01085667A8A52ADF8",
                Encoding.toHexString(DigestUtil.xorSha256("abc", "")));
        // Each byte becomes two uppercase digits. The negative byte 0xFF is read as unsigned and
        // gives "FF", not a sign-extended value.
        assertEquals("0AFF", Encoding.toHexString(new byte[] {0x0A, (byte) 0xFF}));
        // Two bytes form one padded Base64 group: 00001010 11111111 splits into 2, 47 and 60,
        // which give 'C', 'v' and '8', and one '=' pads the group.
        assertEquals("Cv8=", Encoding.toBase64(new byte[] {0x0A, (byte) 0xFF}));
        // Sixty bytes encode to 80 characters, which is past the 76-character MIME line length, so
        // this checks that the output is a single unbroken line.
        assertFalse(Encoding.toBase64(new byte[60]).contains("\n"));
    }

    @Test
    public void closeQuietlyClosesOnlyFirstAndSwallowsIOException() {
        List<String> closed = new ArrayList<>();
        // The first closeable logs itself and then throws. closeQuietly must swallow that
        // IOException, and the log checked below shows that the second closeable never ran.
        IoUtils.closeQuietly(() -> {
            closed.add("first");
            throw new IOException("boom");
        }, () -> closed.add("second"));
        // A null closeable must be accepted without throwing.
        IoUtils.closeQuietly((java.io.Closeable) null);
        assertEquals(List.of("first"), closed);
    }

    @Test
    public void rootDetector() {
        // The Robolectric application starts with no su binary, no shell access and no superuser
        // package, so all three checks are false at first.
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(RootDetector.hasSuBinary());
        assertFalse(RootDetector.canRunShell());
        assertFalse(RootDetector.hasSuperuserApp(context));

        // In this test, one installed package with an activity named like a superuser activity is
        // enough to turn hasSuperuserApp true.
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = "com.android.settings";
        activity.name = "com.android.settings.superuser.SuperuserActivity";
        PackageInfo info = new PackageInfo();
        info.packageName = activity.packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = activity.packageName;
        info.activities = new ActivityInfo[] {activity};
        shadowOf(context.getPackageManager()).installPackage(info);
        assertTrue(RootDetector.hasSuperuserApp(context));
    }

    @Test
    public void userInfoJson() throws Exception {
        // Birthday and msisdn are null here. toJson must write them as empty strings, because
        // getString would throw if the keys were missing.
        JSONObject json = new JSONObject(new UserInfo(null, "v2", null, "A123").toJson());
        assertEquals("", json.getString("birthday"));
        assertEquals("v2", json.getString("clauseVer"));
        assertEquals("", json.getString("msisdn"));
        assertEquals("A123", json.getString("rocid"));
    }

    @Test
    public void configStoreKeyRule() throws Exception {
        try {
            // Settings are grouped by language key. The lookup "S1001" finds the entry stored as
            // "1001" under "zh", while the bare id "1001" gives "" and hasKey gives false.
            ConfigStore.setSettings(new JSONObject("{\"zh\":{\"1001\":\"hello\"}}"));
            ConfigStore.setLangKey("zh");
            assertEquals("hello", ConfigStore.getString("S1001"));
            assertTrue(ConfigStore.hasKey("S1001"));
            assertEquals("", ConfigStore.getString("1001"));
            assertFalse(ConfigStore.hasKey("1001"));
            assertFalse(ConfigStore.hasKey("S1002"));
            // After the language changes, the same key is no longer found, so lookups use only the
            // current language's object and do not fall back to another.
            ConfigStore.setLangKey("en");
            assertEquals("", ConfigStore.getString("S1001"));
            assertFalse(ConfigStore.hasKey("S1001"));
        } finally {
            // Resets the static store so that later tests don't see these settings or this
            // language.
            ConfigStore.setSettings(new JSONObject());
            ConfigStore.setLangKey(null);
        }
    }
}
