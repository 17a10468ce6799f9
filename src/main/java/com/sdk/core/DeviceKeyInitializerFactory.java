/*
 * Exposes the shared DeviceKey under its DeviceKeyInitializer interface. get returns the
 * provider's object unchanged, so both bindings refer to one instance when that provider is
 * cached. A null from the provider throws NullPointerException with the @Provides message.
 */
package com.sdk.core;

import javax.inject.Provider;

public final class DeviceKeyInitializerFactory implements dagger.internal.Factory<DeviceKeyInitializer> {
    private final CoreModule coreModule;

    private final Provider<DeviceKey> deviceKeyProvider;

    private DeviceKeyInitializerFactory(CoreModule coreModule, Provider<DeviceKey> deviceKeyProvider) {
        this.coreModule = coreModule;
        this.deviceKeyProvider = deviceKeyProvider;
    }

    public static DeviceKeyInitializerFactory create(CoreModule coreModule, Provider<DeviceKey> deviceKeyProvider) {
        return new DeviceKeyInitializerFactory(coreModule, deviceKeyProvider);
    }

    @Override
    public DeviceKeyInitializer get() {
        return dagger.internal.Preconditions.checkNotNull(deviceKeyProvider.get(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
