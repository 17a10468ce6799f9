package com.welnotix.twid.client;

import com.sdk.di.AppConfig;
import com.welnotix.core.inject.Handler2;
import com.welnotix.core.inject.PasswordCache;

/**
 * Static setters for the package-private fields of TwidClient. Each overwrites the current value
 * without a null check, so calling one on a client in use swaps that dependency.
 */
public final class TwidClientInjector {
    public static void setCertStore(final TwidClient instance, final Handler2 certStore) {
        instance.certStore = certStore;
    }

    public static void setTokenStore(final TwidClient instance, final PasswordCache tokenStore) {
        instance.tokenStore = tokenStore;
    }

    public static void setNetworkHelper(final TwidClient instance, final AppConfig networkHelper) {
        instance.networkHelper = networkHelper;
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
