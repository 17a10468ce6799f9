/*
 * Writes TwidClient's package-private dependency fields from outside the class, with one static
 * setter per field, as TwidClientFactory does after construction.
 */
package com.welnotix.twid.client;

import com.sdk.di.AppConfig;
import com.welnotix.core.inject.SessionHandler;
import com.welnotix.core.inject.PasswordCache;

/**
 * Each setter overwrites its field with no null check, so passing null clears that dependency and
 * a later call replaces an earlier one. No setter reads another field, so the calling order does
 * not matter.
 */
public final class TwidClientInjector {
    public static void setSessionHandler(final TwidClient instance, final SessionHandler sessionHandler) {
        instance.sessionHandler = sessionHandler;
    }

    public static void setPasswordCache(final TwidClient instance, final PasswordCache passwordCache) {
        instance.passwordCache = passwordCache;
    }

    public static void setAppConfig(final TwidClient instance, final AppConfig appConfig) {
        instance.appConfig = appConfig;
    }

    public static void setClientHandle(final TwidClient instance, final ClientHandle clientHandle) {
        instance.clientHandle = clientHandle;
    }

    public static void setCertDetailSource(final TwidClient instance, final CertDetailSource certDetailSource) {
        instance.certDetailSource = certDetailSource;
    }

    public static void setDialogHandler(final TwidClient instance, final DialogHandler dialogHandler) {
        instance.dialogHandler = dialogHandler;
    }

    public static void setSigner(final TwidClient instance, final Signer signer) {
        instance.signer = signer;
    }
}
