/*
 * Provides CertDetailSource by taking a CertDetailStrings from its provider. It passes that value
 * through ClientModule's static binding, which returns it unchanged.
 */
package com.welnotix.twid.client;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CertDetailSourceFactory implements Factory<CertDetailSource> {
    private final ClientModule module;
    private final Provider<CertDetailStrings> detailsProvider;

    private CertDetailSourceFactory(ClientModule module, Provider<CertDetailStrings> detailsProvider) {
        this.module = module;
        this.detailsProvider = detailsProvider;
    }

    public static CertDetailSourceFactory create(ClientModule module, Provider<CertDetailStrings> detailsProvider) {
        return new CertDetailSourceFactory(module, detailsProvider);
    }

    /**
     * detailsProvider is asked on every get, so the result is whatever that provider yields at
     * that moment. A null would make checkNotNull throw a NullPointerException carrying the given
     * message.
     */
    @Override
    public CertDetailSource get() {
        return Preconditions.checkNotNull(
                ClientModule.provideCertDetailSource(detailsProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
