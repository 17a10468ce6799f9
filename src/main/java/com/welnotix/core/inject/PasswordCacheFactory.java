/*
 * Injection factory for PasswordCache: create stores three providers, and each get call pulls a
 * value from every provider and builds a new PasswordCache, so nothing is cached here.
 */
package com.welnotix.core.inject;

import com.welnotix.core.db.WebDatabase;
import com.sdk.core.DeviceKeyInitializer;
import com.sdk.di.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PasswordCacheFactory implements Factory<PasswordCache> {
    /**
     * The providers are held rather than their values, so values are resolved at get time, not at
     * create.
     */
    private final Provider<AppConfig> configProvider;
    private final Provider<WebDatabase> dataStoreProvider;
    private final Provider<DeviceKeyInitializer> deviceKeyInitializerProvider;

    /**
     * Private, so instances come only from create.
     */
    private PasswordCacheFactory(Provider<AppConfig> configProvider, Provider<WebDatabase> dataStoreProvider, Provider<DeviceKeyInitializer> deviceKeyInitializerProvider) {
        this.configProvider = configProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.deviceKeyInitializerProvider = deviceKeyInitializerProvider;
    }

    public static PasswordCacheFactory create(Provider<AppConfig> configProvider, Provider<WebDatabase> dataStoreProvider, Provider<DeviceKeyInitializer> deviceKeyInitializerProvider) {
        return new PasswordCacheFactory(configProvider, dataStoreProvider, deviceKeyInitializerProvider);
    }

    @Override
	public final PasswordCache get() {

        // The arguments follow the PasswordCache constructor order: config, database, device key initializer.
        return new PasswordCache(//
                configProvider.get(), //
                dataStoreProvider.get(),//
                deviceKeyInitializerProvider.get());

    }

}
