/*
 * Derives device-bound keys from the naming provider's values and from a device feature string
 * kept encrypted in shared preferences. The constructor fixes a base key from the primary and
 * secondary naming values. initDeviceKey then loads or creates the feature for version 1 or 2,
 * keeps it only if it decrypts and ends with the primary naming value, and derives keyV1 or keyV2
 * from it. Each version has its own preference key and key fields, so calling both versions leaves
 * both keys set.
 */
package com.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.welnotix.device.util.Encoding;
import com.welnotix.crypto.digest.CryptoException;
import com.welnotix.crypto.digest.DigestUtil;
import com.welnotix.twid.res.R;
import com.welnotix.keystore.ExceptionUtil;
import com.welnotix.keystore.KeyStoreManager;

import java.util.UUID;

public class DeviceKey implements DeviceKeyInitializer {

    private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(DeviceKey.class);

    private Context context;
    private NamingProvider naming;

    /**
     * Base key from DigestUtil.xorSha256 of the primary and secondary naming values; keyHash holds
     * its Base64 form.
     */
    private byte[] key;
    private String keyHash;
    /**
     * Read from a string resource once, at construction.
     */
    private String apiUrl;

    /**
     * Set only by initDeviceKey(1) and null until then.
     */
    private byte[] keyV1;
    private String keyHashV1;

    /**
     * Set only by initDeviceKey(2) and null until then.
     */
    private byte[] keyV2;
    private String keyHashV2;

    public DeviceKey(Context context, NamingProvider naming) {
        this.context = context;
        this.naming = naming;

        try {
            this.key = DigestUtil.xorSha256(this.naming.getPrimaryNaming(), this.naming.getSecondaryNaming());
            this.keyHash = Encoding.toBase64(this.key);
            this.apiUrl = context.getString(R.string.setting_twid_api_url_v2);
        } catch (CryptoException e) {
            ExceptionUtil.rethrow(e);
        }
    }

    /**
     * Loads the stored device feature of the given version or creates and stores a new one,
     * then derives the device key from it. Returns true when a new feature was created.
     */
    @Override
    public final boolean initDeviceKey(int version) {
        // Becomes false only after a stored feature decrypts and passes the suffix check.
        boolean isNew = true;
        LOG.debug("initDeviceKey. version: {}", version);
        StringBuilder deviceFeature = new StringBuilder();
        // Both versions use this private preference file and differ only by key name.
        SharedPreferences sp = this.context.getSharedPreferences("com.welnotix.twid.crypto.TwidKeyProviderImpl", Context.MODE_PRIVATE);
        if (version == 1) {
            String decString;
            String encString;
            if (sp.contains("deviceFeatureV1")) {
                encString = sp.getString("deviceFeatureV1", null);
                try {
                    decString = KeyStoreManager.getInstance().decrypt(this.context, encString);
                    // A null result, or one that does not end with the primary naming value, is
                    // treated as invalid. Throwing here sends it to the same catch as a decryption
                    // failure, so the feature is regenerated.
                    if (decString == null || !decString.endsWith(naming.getPrimaryNaming())) {
                        throw new Exception("decString not valid.");
                    }
                    // Appending only after the check keeps deviceFeature empty when the stored
                    // value is rejected, so a regenerated feature carries no stale text.
                    deviceFeature.append(decString);
                    isNew = false;
                } catch (Exception e) {
                    LOG.error("", e);
                }
            }
            if (isNew) {
                String did = null;
                String serial;
                PackageManager pm = this.context.getPackageManager();
                // The telephony device id is read only on devices with telephony that run below
                // API level Q; otherwise did stays null and is skipped.
                if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)) {
                    TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
                    did = tm.getDeviceId();
                }
                if (did != null) {
                    deviceFeature.append(did);
                }

                serial = Build.SERIAL;
                if (serial != null) {
                    deviceFeature.append(serial);
                }

                // The feature is device id, then serial, then the primary naming value, joined
                // with no separator. Ending with the primary value is what the read path checks.
                deviceFeature.append(naming.getPrimaryNaming());
                try {
                    encString = KeyStoreManager.getInstance().encrypt(this.context, deviceFeature.toString());
                    // If encryption fails, the error is only logged and nothing is stored. The key
                    // below is still derived from the in-memory feature, and true is returned.
                    sp.edit().putString("deviceFeatureV1", encString).apply();
                } catch (Exception e) {
                    LOG.error("", e);
                }
            }

            try {
                // The version 1 key is DigestUtil.xorSha256 of the primary naming value and the
                // full feature string.
                this.keyV1 = DigestUtil.xorSha256(naming.getPrimaryNaming(), deviceFeature.toString());
                this.keyHashV1 = Encoding.toBase64(this.keyV1);
                return isNew;
            } catch (CryptoException e) {
                ExceptionUtil.rethrow(e);
            }
        } else if (version == 2) {
            String uuid;
            if (sp.contains("deviceFeatureV2")) {
                String encString = sp.getString("deviceFeatureV2", null);
                try {
                    String decString = KeyStoreManager.getInstance().decrypt(this.context, encString);
                    if (decString == null || !decString.endsWith(naming.getPrimaryNaming())) {
                        throw new Exception("decString not valid.");
                    }
                    deviceFeature.append(decString);
                    isNew = false;
                } catch (Exception e) {
                    LOG.error("", e);
                }
            }

            if (isNew) {
                // Version 2 uses a random UUID instead of hardware ids, so a lost or rejected
                // stored value produces a different key than before.
                uuid = UUID.randomUUID().toString();
                deviceFeature.append(uuid);
                deviceFeature.append(naming.getPrimaryNaming());
                try {
                    String encString = KeyStoreManager.getInstance().encrypt(this.context, deviceFeature.toString());
                    sp.edit().putString("deviceFeatureV2", encString).apply();
                } catch (Exception e) {
                    LOG.error("", e);
                    // Unlike version 1, a failed store aborts before keyV2 is set, because a
                    // random feature that was not saved cannot be recreated later.
                    throw new SecurityException();
                }
            }

            try {
                this.keyV2 = DigestUtil.xorSha256(naming.getPrimaryNaming(), deviceFeature.toString());
                this.keyHashV2 = Encoding.toBase64(this.keyV2);
                return isNew;
            } catch (CryptoException e) {
                ExceptionUtil.rethrow(e);
            }
        } else {
            // Any version other than 1 or 2, including 0, is rejected.
            throw new SecurityException("invalid deviceFeature version: " + version);
        }
        return isNew;
    }
}
