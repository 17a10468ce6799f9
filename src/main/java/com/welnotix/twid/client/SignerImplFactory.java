/*
 * Builds a SignerImpl around the WebDatabase that its provider supplies.
 */
package com.welnotix.twid.client;

import com.welnotix.core.db.WebDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignerImplFactory implements Factory<SignerImpl> {
    private final Provider<WebDatabase> sourceProvider;

    private SignerImplFactory(Provider<WebDatabase> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    /**
     * Only stores the provider; no WebDatabase is requested until get runs. Each get then requests
     * one again and makes a new SignerImpl.
     */
    public static SignerImplFactory create(Provider<WebDatabase> sourceProvider) {
        return new SignerImplFactory(sourceProvider);
    }

    @Override
    public SignerImpl get() {
        // Passes whatever WebDatabase sourceProvider returns at this call.
        return new SignerImpl(sourceProvider.get());
    }

}
