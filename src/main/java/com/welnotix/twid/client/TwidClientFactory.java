/*
 * Builds TwidClient instances in two steps: it constructs a bare client, then writes each of its
 * seven dependencies through TwidClientInjector. It takes one value from each provider on every
 * get call.
 */
package com.welnotix.twid.client;

import com.sdk.di.AppConfig;
import com.welnotix.core.inject.SessionHandler;
import com.welnotix.core.inject.PasswordCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TwidClientFactory implements Factory<TwidClient> {
    private Provider<ClientHandle> clientHandleProvider;
    private Provider<DialogHandler> dialogHandlerProvider;
    private Provider<AppConfig> appConfigProvider;
    private Provider<PasswordCache> passwordCacheProvider;
    private Provider<Signer> signerProvider;
    private Provider<SessionHandler> sessionHandlerProvider;
    private Provider<CertDetailSource> certDetailSourceProvider;

    public TwidClientFactory(Provider<ClientHandle> clientHandleProvider, Provider<DialogHandler> dialogHandlerProvider,
                             Provider<AppConfig> appConfigProvider, Provider<PasswordCache> passwordCacheProvider,
                             Provider<Signer> signerProvider, Provider<SessionHandler> sessionHandlerProvider,
                             Provider<CertDetailSource> certDetailSourceProvider) {
        this.clientHandleProvider = clientHandleProvider;
        this.dialogHandlerProvider = dialogHandlerProvider;
        this.appConfigProvider = appConfigProvider;
        this.passwordCacheProvider = passwordCacheProvider;
        this.signerProvider = signerProvider;
        this.sessionHandlerProvider = sessionHandlerProvider;
        this.certDetailSourceProvider = certDetailSourceProvider;
    }

    /**
     * Static, so the construction step can be used without a factory instance. Every injected
     * field of the returned client is null until the injector setters run.
     */
    public static TwidClient create() {
        return new TwidClient();
    }

    @Override
    public TwidClient get() {
        // A new client is made on each get, so two calls never share an instance. Its taskQueue
        // and dialogs set are created here by TwidClient's field initializers.
        final TwidClient instance = create();
        // Each setter only stores its argument, so these seven calls can run in any order. If a
        // provider throws, this half-filled instance is never returned.
        TwidClientInjector.setClientHandle(instance, clientHandleProvider.get());
        TwidClientInjector.setDialogHandler(instance, dialogHandlerProvider.get());
        TwidClientInjector.setAppConfig(instance, appConfigProvider.get());
        TwidClientInjector.setPasswordCache(instance, passwordCacheProvider.get());
        TwidClientInjector.setSigner(instance, signerProvider.get());
        TwidClientInjector.setSessionHandler(instance, sessionHandlerProvider.get());
        TwidClientInjector.setCertDetailSource(instance, certDetailSourceProvider.get());
        return instance;
    }
}
