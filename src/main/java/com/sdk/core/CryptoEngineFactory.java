/*
 * Binds the CryptoEngine interface to the concrete engine: get asks the implementation provider
 * for an instance and returns it as the interface type. A null from that provider makes
 * checkNotNull throw NullPointerException with the given message. The component caches the result
 * through DoubleCheck.
 */
package com.sdk.core;

import javax.inject.Provider;

public final class CryptoEngineFactory implements dagger.internal.Factory<CryptoEngine> {
    private final CoreModule coreModule;

    private final Provider<CryptoEngineImpl> twcaEngineProvider;

    private CryptoEngineFactory(CoreModule coreModule, Provider<CryptoEngineImpl> twcaEngineProvider) {
        this.coreModule = coreModule;
        this.twcaEngineProvider = twcaEngineProvider;
    }

    public static CryptoEngineFactory create(CoreModule coreModule, Provider<CryptoEngineImpl> twcaEngineProvider) {
        return new CryptoEngineFactory(coreModule, twcaEngineProvider);
    }

    @Override
    public CryptoEngine get() {
        return dagger.internal.Preconditions.checkNotNull(twcaEngineProvider.get(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
