package com.welnotix.twid.client;

import com.welnotix.twid.service.Service;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Not cached: every get() builds a new SignerImpl.
 */
public final class SignerImplFactory implements Factory<SignerImpl> {
    private final Provider<Service> sourceProvider;

    private SignerImplFactory(Provider<Service> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static SignerImplFactory create(Provider<Service> sourceProvider) {
        return new SignerImplFactory(sourceProvider);
    }

    @Override
    public SignerImpl get() {
        // Passes whatever Service sourceProvider returns at this call.
        return new SignerImpl(sourceProvider.get());
    }

}
