package com.welnotix.core.inject;

import com.welnotix.core.db.WebDatabase;
import com.sdk.core.DeviceKeyInitializer;
import com.sdk.di.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get creates a new PasswordCache, so the instances it returns never share cached passwords.
 */
public final class PasswordCacheFactory implements Factory<PasswordCache> {
    private final Provider<AppConfig> configProvider;
    private final Provider<WebDatabase> dataStoreProvider;
    private final Provider<DeviceKeyInitializer> tokenStoreProvider;

    private PasswordCacheFactory(Provider<AppConfig> configProvider, Provider<WebDatabase> dataStoreProvider, Provider<DeviceKeyInitializer> tokenStoreProvider) {
        this.configProvider = configProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.tokenStoreProvider = tokenStoreProvider;
    }

    /**
     * Providers are stored unresolved and are asked for values only when get runs.
     */
    public static PasswordCacheFactory create(Provider<AppConfig> configProvider, Provider<WebDatabase> dataStoreProvider, Provider<DeviceKeyInitializer> tokenStoreProvider) {
        return new PasswordCacheFactory(configProvider, dataStoreProvider, tokenStoreProvider);
    }

    @Override
	public final PasswordCache get() {

        // The arguments follow the PasswordCache constructor order: config, database, token.
        return new PasswordCache(//
                configProvider.get(), //
                dataStoreProvider.get(),//
                tokenStoreProvider.get());

    }

}
