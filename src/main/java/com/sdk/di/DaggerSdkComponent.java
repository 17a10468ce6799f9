/*
 * Wires the SDK object graph. The constructor builds one provider per binding from the factories
 * and wraps each in DoubleCheck, so each object is created on its first get and then reused for
 * the component's life. Dependencies flow from the app context into AppInfo and AppConfig, and
 * from the naming provider into DeviceKey and its initializer. From there they feed transport,
 * service, password cache, signer and session handling, while the crypto and certificate detail
 * providers depend only on the context or the client module. The SdkComponent getters return these
 * singletons, but getSdkEntry makes a fresh TwidClient on each call and injects the shared pieces
 * into it.
 */
package com.sdk.di;

import android.content.Context;

import com.welnotix.twid.client.CertDetailSource;
import com.welnotix.twid.client.CertDetailSourceFactory;
import com.welnotix.twid.client.CertDetailStrings;
import com.welnotix.twid.client.CertDetailStringsFactory;
import com.welnotix.twid.client.ClientHandle;
import com.welnotix.twid.client.ClientHandleFactory;
import com.welnotix.twid.client.ClientModule;
import com.welnotix.twid.client.DialogHandler;
import com.welnotix.twid.client.DialogHandlerFactory;
import com.welnotix.twid.client.Signer;
import com.welnotix.twid.client.SignerFactory;
import com.welnotix.twid.client.SignerImpl;
import com.welnotix.twid.client.SignerImplFactory;
import com.welnotix.twid.client.TwidClient;
import com.welnotix.twid.client.TwidClientFactory;
import com.welnotix.twid.client.TwidClientInjector;
import com.sdk.core.CoreModule;
import com.sdk.core.CryptoEngine;
import com.sdk.core.CryptoEngineFactory;
import com.sdk.core.CryptoEngineImpl;
import com.sdk.core.CryptoEngineImplFactory;
import com.sdk.core.DeviceKey;
import com.sdk.core.DeviceKeyFactory;
import com.sdk.core.DeviceKeyInitializer;
import com.sdk.core.DeviceKeyInitializerFactory;
import com.sdk.core.NamingProvider;
import com.sdk.core.NamingProviderFactory;
import com.sdk.core.NamingProviderImpl;
import com.sdk.core.NamingProviderImplFactory;
import com.welnotix.core.inject.DaggerModule;
import com.welnotix.core.inject.PasswordCache;
import com.welnotix.core.inject.PasswordCacheFactory;
import com.welnotix.core.inject.ProvidesHandlerFactory;
import com.welnotix.core.inject.SessionHandler;
import com.welnotix.core.inject.SessionManager;
import com.welnotix.core.inject.SessionManagerFactory;
import com.welnotix.core.db.WebDatabase;
import com.welnotix.sdk.transport.ServiceFactory;
import com.welnotix.sdk.transport.Transport;
import com.welnotix.sdk.transport.TransportFactory;
import com.welnotix.sdk.transport.TransportModule;

import javax.inject.Provider;

public final class DaggerSdkComponent implements SdkAppComponent {
    private Provider<Context> contextProvider;

    private Provider<AppInfo> appInfoProvider;

    /**
     * Resolves to the same object as appInfoProvider, because AppModule.provideAppConfig returns
     * the AppInfo itself.
     */
    private Provider<AppConfig> appConfigProvider;

    private Provider<NamingProviderImpl> twcaNamingProvider;

    /**
     * Interface binding over the NamingProviderImpl provider, shared by DeviceKey, transport,
     * service and getNamingProvider.
     */
    private Provider<NamingProvider> namingProvider;

    private Provider<DeviceKey> deviceKeyProvider;

    /**
     * Returns the object from deviceKeyProvider, so DeviceKey and DeviceKeyInitializer are one
     * instance.
     */
    private Provider<DeviceKeyInitializer> deviceKeyInitializerProvider;

    private Provider<Transport> transportProvider;

    /**
     * Typed as WebDatabase and returned by getService.
     */
    private Provider<WebDatabase> serviceProvider;

    private Provider<CryptoEngineImpl> cryptoEngineImplProvider;

    private Provider<CryptoEngine> cryptoEngineProvider;

    private Provider<ClientHandle> clientHandleProvider;

    private Provider<DialogHandler> dialogHandlerProvider;

    private Provider<PasswordCache> passwordCacheProvider;

    private Provider<SignerImpl> signerImplProvider;

    private Provider<Signer> signerProvider;

    private Provider<SessionManager> sessionManagerProvider;

    private Provider<SessionHandler> sessionHandlerProvider;

    private Provider<CertDetailStrings> certDetailStringsProvider;

    private Provider<CertDetailSource> certDetailSourceProvider;

    /**
     * Assignments follow dependency order. Each factory captures the provider fields passed to it
     * at creation, so a field used before it is assigned would be captured as null. For example,
     * transportProvider needs contextProvider, namingProvider and deviceKeyInitializerProvider,
     * all assigned above it.
     */
    private DaggerSdkComponent(AppModule builderAppModule, CoreModule builderCoreModule, TransportModule builderTransportModule, DaggerModule builderDaggerModule, ClientModule builderClientModule) {
        // DoubleCheck memoizes with double-checked locking, so concurrent first calls still build
        // only one instance.
        this.contextProvider = dagger.internal.DoubleCheck.provider(ContextFactory.create(builderAppModule));
        this.appInfoProvider = dagger.internal.DoubleCheck.provider(AppInfoFactory.create(contextProvider));
        this.appConfigProvider = dagger.internal.DoubleCheck.provider(AppConfigFactory.create(builderAppModule, appInfoProvider));
        // Takes no inputs, because the naming implementation depends on nothing else in the graph.
        this.twcaNamingProvider = dagger.internal.DoubleCheck.provider(NamingProviderImplFactory.create());
        this.namingProvider = dagger.internal.DoubleCheck.provider(NamingProviderFactory.create(builderCoreModule, twcaNamingProvider));
        this.deviceKeyProvider = dagger.internal.DoubleCheck.provider(DeviceKeyFactory.create(contextProvider, namingProvider));
        this.deviceKeyInitializerProvider = dagger.internal.DoubleCheck.provider(DeviceKeyInitializerFactory.create(builderCoreModule, deviceKeyProvider));
        this.transportProvider = dagger.internal.DoubleCheck.provider(TransportFactory.create(builderTransportModule, contextProvider, namingProvider, deviceKeyInitializerProvider));
        this.serviceProvider = dagger.internal.DoubleCheck.provider(ServiceFactory.create(builderTransportModule, transportProvider, deviceKeyInitializerProvider, namingProvider));
        // Lazy: the native crypto library loads only when getCryptoEngine first calls get.
        this.cryptoEngineImplProvider = dagger.internal.DoubleCheck.provider(CryptoEngineImplFactory.create(contextProvider));
        this.cryptoEngineProvider = dagger.internal.DoubleCheck.provider(CryptoEngineFactory.create(builderCoreModule, cryptoEngineImplProvider));
        this.clientHandleProvider = dagger.internal.DoubleCheck.provider(ClientHandleFactory.create(builderClientModule));
        this.dialogHandlerProvider = dagger.internal.DoubleCheck.provider(DialogHandlerFactory.create(builderClientModule));
        // passwordCacheProvider supplies the TwidClient's password cache. It needs the app config,
        // service and device key initializer providers already set.
        this.passwordCacheProvider = dagger.internal.DoubleCheck.provider(PasswordCacheFactory.create(appConfigProvider, serviceProvider, deviceKeyInitializerProvider));
        this.signerImplProvider = dagger.internal.DoubleCheck.provider(SignerImplFactory.create(serviceProvider));
        this.signerProvider = dagger.internal.DoubleCheck.provider(SignerFactory.create(builderClientModule, signerImplProvider));
        // Session management gets the same service, device key initializer and password cache
        // instances that TwidClient gets, so their state is shared.
        this.sessionManagerProvider = dagger.internal.DoubleCheck.provider(SessionManagerFactory.create(deviceKeyInitializerProvider, serviceProvider, passwordCacheProvider));
        this.sessionHandlerProvider = dagger.internal.DoubleCheck.provider(ProvidesHandlerFactory.create(builderDaggerModule, sessionManagerProvider));
        this.certDetailStringsProvider = dagger.internal.DoubleCheck.provider(CertDetailStringsFactory.create(contextProvider));
        this.certDetailSourceProvider = dagger.internal.DoubleCheck.provider(CertDetailSourceFactory.create(builderClientModule, certDetailStringsProvider));
    }

    /**
     * Package-visible entry point for SdkFacade; the byte argument only gives a signature distinct
     * from the private constructor and is ignored.
     */
    DaggerSdkComponent(AppModule builderAppModule, CoreModule builderCoreModule, TransportModule builderTransportModule, DaggerModule builderDaggerModule, ClientModule builderClientModule, byte unused) {
        this(builderAppModule, builderCoreModule, builderTransportModule, builderDaggerModule, builderClientModule);
    }

    @Override
    public final AppConfig getAppConfig() {
        return appConfigProvider.get();
    }

    @Override
    public final WebDatabase getService() {
        return serviceProvider.get();
    }

    @Override
    public final CryptoEngine getCryptoEngine() {
        return cryptoEngineProvider.get();
    }

    @Override
    public final NamingProvider getNamingProvider() {
        return namingProvider.get();
    }

    /**
     * Unlike the other getters, this returns a new TwidClient on every call; only the injected
     * members are shared.
     */
    @Override
    public final TwidClient getSdkEntry() {
        return injectTwidClient(TwidClientFactory.create());
    }

    /**
     * SdkFacade.buildComponent fills it field by field and supplies defaults for any module still
     * null before calling the constructor.
     */
    public static final class Builder {
        AppModule appModule;

        CoreModule coreModule;

        TransportModule transportModule;

        DaggerModule daggerModule;

        ClientModule clientModule;

        private Builder() {
        }

        /**
         * Same role as the byte overload on the component: it lets package code reach the private
         * constructor.
         */
        Builder(byte unused) {
            this();
        }
    }

    /**
     * Each provider's get() runs here, so the first call may construct Service and its transport
     * chain.
     */
    private TwidClient injectTwidClient(TwidClient instance) {
        // Setter order only decides which providers resolve first, since every value comes from a
        // cached provider.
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
