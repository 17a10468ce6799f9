/*
 * Crypto engine backed by a native library wrapper that is loaded and configured in the
 * constructor. If either step returns a nonzero code, construction stops with SdkRuntimeException
 * carrying that code.
 */
package com.sdk.core;

import android.content.Context;

import com.welnotix.crypto.twcalib;
import com.welnotix.core.SdkRuntimeException;

@SuppressWarnings({"unused", "WeakerAccess"})
public class CryptoEngineImpl implements CryptoEngine {
    private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(CryptoEngineImpl.class);

    private twcalib lib;

    public CryptoEngineImpl(Context context) {
        this.lib = new twcalib();

        int result;

        result = lib.loadNativeLibrary(context);
        if (result != 0) {
            throw new SdkRuntimeException("twca lib Load 失敗: " + result);
        }

        // Hash type 1 becomes the default right after loading, and the log line reads it back.
        result = this.lib.setHashType(1);
        if (0 != result) {
            throw new SdkRuntimeException("twca lib default setHashType 失敗" + result);
        }
        LOG.debug("default hash type: {}", this.lib.getHashType());
    }
}
