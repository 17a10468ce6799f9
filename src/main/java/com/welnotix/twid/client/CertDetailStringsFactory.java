/*
 * Builds a CertDetailStrings from the Context that its provider supplies.
 */
package com.welnotix.twid.client;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CertDetailStringsFactory implements Factory<CertDetailStrings> {
    private final Provider<Context> contextProvider;

    private CertDetailStringsFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static CertDetailStringsFactory create(Provider<Context> contextProvider) {
        return new CertDetailStringsFactory(contextProvider);
    }

    /**
     * Creates a new instance on every call. Each result reads its strings afresh from whichever
     * Context the provider returns at that moment.
     */
    @Override
    public CertDetailStrings get() {
        return new CertDetailStrings(contextProvider.get());
    }

}
