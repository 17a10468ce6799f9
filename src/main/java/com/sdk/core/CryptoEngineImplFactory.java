/*
 * Builds a new CryptoEngineImpl from the supplied context on every get, so each call loads the
 * native library again. DaggerSdkComponent wraps this factory in DoubleCheck, so that normally
 * happens once.
 */
package com.sdk.core;

import android.content.Context;

import javax.inject.Provider;

public final class CryptoEngineImplFactory implements dagger.internal.Factory<CryptoEngineImpl> {
    private final Provider<Context> contextProvider;

    private CryptoEngineImplFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static CryptoEngineImplFactory create(Provider<Context> contextProvider) {
        return new CryptoEngineImplFactory(contextProvider);
    }

    @Override
    public CryptoEngineImpl get() {
        return new CryptoEngineImpl(contextProvider.get());
    }
}
