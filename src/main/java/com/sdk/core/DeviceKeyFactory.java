/*
 * Builds a DeviceKey from the context and naming providers on each get, and construction derives
 * the base key right away. The component's DoubleCheck wrapper makes this run once, so every
 * consumer shares that DeviceKey.
 */
package com.sdk.core;

import android.content.Context;

import javax.inject.Provider;

public final class DeviceKeyFactory implements dagger.internal.Factory<DeviceKey> {
    private final Provider<Context> contextProvider;

    private final Provider<NamingProvider> namingProvider;

    private DeviceKeyFactory(Provider<Context> contextProvider, Provider<NamingProvider> namingProvider) {
        this.contextProvider = contextProvider;
        this.namingProvider = namingProvider;
    }

    public static DeviceKeyFactory create(Provider<Context> contextProvider, Provider<NamingProvider> namingProvider) {
        return new DeviceKeyFactory(contextProvider, namingProvider);
    }

    @Override
    public DeviceKey get() {
        return new DeviceKey(contextProvider.get(), namingProvider.get());
    }
}
