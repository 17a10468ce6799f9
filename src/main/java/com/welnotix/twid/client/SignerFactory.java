/*
 * Provides Signer by taking a SignerImpl from its provider. It returns that value unchanged
 * through ClientModule's static binding.
 */
package com.welnotix.twid.client;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SignerFactory implements Factory<Signer> {
    private final ClientModule module;
    private final Provider<SignerImpl> signerProvider;

    private SignerFactory(ClientModule module, Provider<SignerImpl> signerProvider) {
        this.module = module;
        this.signerProvider = signerProvider;
    }

    public static SignerFactory create(ClientModule module, Provider<SignerImpl> signerProvider) {
        return new SignerFactory(module, signerProvider);
    }

    /**
     * signerProvider is asked on every call, so whether instances are shared depends on that
     * provider. A null would make checkNotNull throw a NullPointerException carrying the given
     * message.
     */
    @Override
    public Signer get() {
        return Preconditions.checkNotNull(
                ClientModule.provideSigner(signerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
