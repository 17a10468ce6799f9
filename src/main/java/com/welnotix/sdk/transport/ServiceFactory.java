/*
 * Dagger factory that produces WebDatabase. get() pulls a Transport and a DeviceKeyInitializer
 * from its providers and passes them to TransportModule.provideService. The module and the naming
 * provider are held, but get() reads neither. Nothing is cached here, so each get() yields a new
 * WebDatabase.
 */
package com.welnotix.sdk.transport;

import com.sdk.core.DeviceKeyInitializer;
import com.sdk.core.NamingProvider;
import com.welnotix.core.db.WebDatabase;

import javax.inject.Provider;

/**
 * Builds the WebDatabase on the transport, handing it the device key initializer.
 */
public final class ServiceFactory implements dagger.internal.Factory<WebDatabase> {
    private final TransportModule module;

    private final Provider<Transport> transportProvider;

    private final Provider<DeviceKeyInitializer> deviceKeyProvider;

    private final Provider<NamingProvider> namingProvider;

    private ServiceFactory(TransportModule module, Provider<Transport> transportProvider, Provider<DeviceKeyInitializer> deviceKeyProvider, Provider<NamingProvider> namingProvider) {
        this.module = module;
        this.transportProvider = transportProvider;
        this.deviceKeyProvider = deviceKeyProvider;
        this.namingProvider = namingProvider;
    }

    public static ServiceFactory create(TransportModule module, Provider<Transport> transportProvider, Provider<DeviceKeyInitializer> deviceKeyProvider, Provider<NamingProvider> namingProvider) {
        return new ServiceFactory(module, transportProvider, deviceKeyProvider, namingProvider);
    }

    @Override
    public WebDatabase get() {
        // The providers are asked in argument order, Transport first. A null from provideService
        // makes checkNotNull throw NullPointerException with this message.
        return dagger.internal.Preconditions.checkNotNull(TransportModule.provideService(transportProvider.get(), deviceKeyProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
