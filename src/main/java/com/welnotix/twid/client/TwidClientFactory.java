package com.welnotix.twid.client;

import com.sdk.di.AppConfig;
import com.welnotix.core.inject.Handler2;
import com.welnotix.core.inject.PasswordCache;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new TwidClient and asks every provider once, so sharing follows the scope of
 * each provider.
 */
public final class TwidClientFactory implements Factory<TwidClient> {
    private Provider<ClientHandle> clientHandleProvider;
    private Provider<DialogHandler> dialogHandlerProvider;
    private Provider<AppConfig> networkHelperProvider;
    private Provider<PasswordCache> tokenStoreProvider;
    private Provider<Signer> signerProvider;
    private Provider<Handler2> certStoreProvider;
    private Provider<CertDetailSource> certDetailSourceProvider;

    public TwidClientFactory(Provider<ClientHandle> clientHandleProvider, Provider<DialogHandler> dialogHandlerProvider,
                             Provider<AppConfig> networkHelperProvider, Provider<PasswordCache> tokenStoreProvider,
                             Provider<Signer> signerProvider, Provider<Handler2> certStoreProvider,
                             Provider<CertDetailSource> certDetailSourceProvider) {
        this.clientHandleProvider = clientHandleProvider;
        this.dialogHandlerProvider = dialogHandlerProvider;
        this.networkHelperProvider = networkHelperProvider;
        this.tokenStoreProvider = tokenStoreProvider;
        this.signerProvider = signerProvider;
        this.certStoreProvider = certStoreProvider;
        this.certDetailSourceProvider = certDetailSourceProvider;
    }

    /**
     * Returns a client whose dependencies are all still null; only get() fills them in.
     */
    public static TwidClient create() {
        return new TwidClient();
    }

    @Override
    public TwidClient get() {
        // The constructor takes no arguments, so the instance stays incomplete until all seven
        // setters below have run.
        final TwidClient instance = create();
        TwidClientInjector.setClientHandle(instance, clientHandleProvider.get());
        TwidClientInjector.setDialogHandler(instance, dialogHandlerProvider.get());
        TwidClientInjector.setNetworkHelper(instance, networkHelperProvider.get());
        TwidClientInjector.setTokenStore(instance, tokenStoreProvider.get());
        TwidClientInjector.setSigner(instance, signerProvider.get());
        TwidClientInjector.setCertStore(instance, certStoreProvider.get());
        TwidClientInjector.setCertDetailSource(instance, certDetailSourceProvider.get());
        return instance;
    }
}
