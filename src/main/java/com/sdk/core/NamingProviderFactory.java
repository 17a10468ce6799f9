/*
 * Binds the NamingProvider interface to NamingProviderImpl: get returns whatever the
 * implementation provider yields, and checkNotNull turns a null into NullPointerException. Through
 * DoubleCheck in the component, DeviceKey, the transport and service factories, and NamingHolder
 * all receive this one instance.
 */
package com.sdk.core;

import javax.inject.Provider;

public final class NamingProviderFactory implements dagger.internal.Factory<NamingProvider> {
    private final CoreModule coreModule;

    private final Provider<NamingProviderImpl> twcaNamingProvider;

    private NamingProviderFactory(CoreModule coreModule, Provider<NamingProviderImpl> twcaNamingProvider) {
        this.coreModule = coreModule;
        this.twcaNamingProvider = twcaNamingProvider;
    }

    public static NamingProviderFactory create(CoreModule coreModule, Provider<NamingProviderImpl> twcaNamingProvider) {
        return new NamingProviderFactory(coreModule, twcaNamingProvider);
    }

    @Override
    public NamingProvider get() {
        return dagger.internal.Preconditions.checkNotNull(twcaNamingProvider.get(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
