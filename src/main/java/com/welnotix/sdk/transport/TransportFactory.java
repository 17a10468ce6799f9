/*
 * Dagger factory for Transport. get() takes a Context and a NamingProvider from its providers and
 * returns the new helper built by TransportModule.provideTransport, throwing NullPointerException
 * if that is null. The module and the device key provider are kept, but get() does not read them.
 * Transports built from naming values with equal hash codes open the same file name.
 */
package com.welnotix.sdk.transport;

import android.content.Context;

import com.sdk.core.DeviceKeyInitializer;
import com.sdk.core.NamingProvider;

import javax.inject.Provider;

/**
 * Every get() builds a new Transport; the component wraps it so that one is kept.
 */
public final class TransportFactory implements dagger.internal.Factory<Transport> {
    private final TransportModule module;

    private final Provider<Context> contextProvider;

    private final Provider<NamingProvider> namingProvider;

    private final Provider<DeviceKeyInitializer> deviceKeyProvider;

    private TransportFactory(TransportModule module, Provider<Context> contextProvider, Provider<NamingProvider> namingProvider, Provider<DeviceKeyInitializer> deviceKeyProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.namingProvider = namingProvider;
        this.deviceKeyProvider = deviceKeyProvider;
    }

    public static TransportFactory create(TransportModule module, Provider<Context> contextProvider, Provider<NamingProvider> namingProvider, Provider<DeviceKeyInitializer> deviceKeyProvider) {
        return new TransportFactory(module, contextProvider, namingProvider, deviceKeyProvider);
    }

    @Override
    public Transport get() {
        return dagger.internal.Preconditions.checkNotNull(TransportModule.provideTransport(contextProvider.get(), namingProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
