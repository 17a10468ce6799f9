/*
 * Injection factory for SessionManager: create keeps three providers, and each get resolves all of
 * them and constructs a new SessionManager, so repeated calls return distinct objects.
 */
package com.welnotix.core.inject;

import com.welnotix.core.db.WebDatabase;
import com.sdk.core.DeviceKeyInitializer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionManagerFactory implements Factory<SessionManager> {
    private final Provider<DeviceKeyInitializer> deviceKeyInitializerProvider;
    private final Provider<WebDatabase> dataStoreProvider;

    /**
     * Each get asks this provider for a PasswordCache; whether that object is shared depends on
     * how the provider is bound.
     */
    private final Provider<PasswordCache> passwordCacheProvider;

    /**
     * Private; create is the only way to build one.
     */
    private SessionManagerFactory(Provider<DeviceKeyInitializer> deviceKeyInitializerProvider, Provider<WebDatabase> dataStoreProvider, Provider<PasswordCache> passwordCacheProvider) {
        this.deviceKeyInitializerProvider = deviceKeyInitializerProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.passwordCacheProvider = passwordCacheProvider;
    }

    public static SessionManagerFactory create(Provider<DeviceKeyInitializer> deviceKeyInitializerProvider, Provider<WebDatabase> dataStoreProvider, Provider<PasswordCache> passwordCacheProvider) {
        return new SessionManagerFactory(deviceKeyInitializerProvider, dataStoreProvider, passwordCacheProvider);
    }

    @Override
	public final SessionManager get() {

        // The arguments follow the SessionManager constructor order: device key initializer,
        // data store, password cache.
        return new SessionManager(deviceKeyInitializerProvider.get(),dataStoreProvider.get(),passwordCacheProvider.get());
		
	}
}
