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
import com.welnotix.sdk.inject.SessionHandler;
import com.welnotix.core.inject.SessionManager;
import com.welnotix.core.inject.SessionManagerFactory;
import com.welnotix.sdk.transport.Service;
import com.welnotix.sdk.transport.ServiceFactory;
import com.welnotix.sdk.transport.Transport;
import com.welnotix.sdk.transport.TransportFactory;
import com.welnotix.sdk.transport.TransportModule;

import javax.inject.Provider;

/**
 * Wires the SDK object graph from five module instances and hands out the roots declared in
 * SdkComponent.
 */
public final class DaggerSdkComponent implements SdkAppComponent {
    private Provider<Context> contextProvider;

    private Provider<AppInfo> appInfoProvider;

    private Provider<AppConfig> appConfigProvider;

    private Provider<NamingProviderImpl> twcaNamingProvider;

    private Provider<NamingProvider> namingProvider;

    private Provider<DeviceKey> deviceKeyProvider;

    private Provider<DeviceKeyInitializer> deviceKeyInitializerProvider;

    private Provider<Transport> transportProvider;

    private Provider<Service> serviceProvider;

    private Provider<CryptoEngineImpl> cryptoEngineImplProvider;

    private Provider<CryptoEngine> cryptoEngineProvider;

    private Provider<ClientHandle> deviceInfoProvider;

    private Provider<DialogHandler> sdkInfoProvider;

    private Provider<PasswordCache> sdkClientProvider;

    private Provider<SignerImpl> sdkSessionProvider;

    private Provider<Signer> sdkApiProvider;

    private Provider<SessionManager> sdkRequestProvider;

    private Provider<SessionHandler> sdkCallbackProvider;

    private Provider<CertDetailStrings> sdkStoreProvider;

    private Provider<CertDetailSource> sdkConfigProvider;

    /**
     * Providers are assigned in dependency order. Each factory receives only fields set on earlier
     * lines, so moving a line above a provider it consumes would pass null into that factory. The
     * context provider comes first because AppInfo, DeviceKey, Transport, CryptoEngineImpl and
     * CertDetailStrings all read it.
     */
    private DaggerSdkComponent(AppModule builderAppModule, CoreModule builderCoreModule, TransportModule builderTransportModule, DaggerModule builderDaggerModule, ClientModule builderClientModule) {
        this.contextProvider = b.a.a_2.a(ContextFactory.create(builderAppModule));
        this.appInfoProvider = b.a.a_2.a(AppInfoFactory.create(contextProvider));
        this.appConfigProvider = b.a.a_2.a(AppConfigFactory.create(builderAppModule, appInfoProvider));
        this.twcaNamingProvider = b.a.a_2.a(NamingProviderImplFactory.create());
        this.namingProvider = b.a.a_2.a(NamingProviderFactory.create(builderCoreModule, twcaNamingProvider));
        // DeviceKey needs the naming provider. It is then exposed as DeviceKeyInitializer to
        // Transport, Service, PasswordCache and SessionManager.
        this.deviceKeyProvider = b.a.a_2.a(DeviceKeyFactory.create(contextProvider, namingProvider));
        this.deviceKeyInitializerProvider = b.a.a_2.a(DeviceKeyInitializerFactory.create(builderCoreModule, deviceKeyProvider));
        this.transportProvider = b.a.a_2.a(TransportFactory.create(builderTransportModule, contextProvider, namingProvider, deviceKeyInitializerProvider));
        this.serviceProvider = b.a.a_2.a(ServiceFactory.create(builderTransportModule, transportProvider, deviceKeyInitializerProvider, namingProvider));
        this.cryptoEngineImplProvider = b.a.a_2.a(CryptoEngineImplFactory.create(contextProvider));
        this.cryptoEngineProvider = b.a.a_2.a(CryptoEngineFactory.create(builderCoreModule, cryptoEngineImplProvider));
        this.deviceInfoProvider = b.a.a_2.a(ClientHandleFactory.create(builderClientModule));
        this.sdkInfoProvider = b.a.a_2.a(DialogHandlerFactory.create(builderClientModule));
        // sdkClientProvider supplies the PasswordCache that later becomes the TwidClient token
        // store. It needs the app config, service and device key initializer providers already
        // set.
        this.sdkClientProvider = b.a.a_2.a(PasswordCacheFactory.create(appConfigProvider, serviceProvider, deviceKeyInitializerProvider));
        this.sdkSessionProvider = b.a.a_2.a(SignerImplFactory.create(serviceProvider));
        this.sdkApiProvider = b.a.a_2.a(SignerFactory.create(builderClientModule, sdkSessionProvider));
        this.sdkRequestProvider = b.a.a_2.a(SessionManagerFactory.create(deviceKeyInitializerProvider, serviceProvider, sdkClientProvider));
        this.sdkCallbackProvider = b.a.a_2.a(ProvidesHandlerFactory.create(builderDaggerModule, sdkRequestProvider));
        this.sdkStoreProvider = b.a.a_2.a(CertDetailStringsFactory.create(contextProvider));
        this.sdkConfigProvider = b.a.a_2.a(CertDetailSourceFactory.create(builderClientModule, sdkStoreProvider));
    }

    /**
     * Only forwards to the private constructor; the marker byte lets same-package code reach it.
     */
    DaggerSdkComponent(AppModule builderAppModule, CoreModule builderCoreModule, TransportModule builderTransportModule, DaggerModule builderDaggerModule, ClientModule builderClientModule, byte unused) {
        this(builderAppModule, builderCoreModule, builderTransportModule, builderDaggerModule, builderClientModule);
    }

    @Override
    public final AppConfig getAppConfig() {
        return appConfigProvider.get();
    }

    @Override
    public final Service getService() {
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
     * A new TwidClient is created on every call and filled by field injection; this component does
     * not cache it.
     */
    @Override
    public final TwidClient getSdkEntry() {
        return injectTwidClient(TwidClientFactory.create());
    }

    /**
     * Holds module instances only, with no setters. SdkFacade fills the package-private fields
     * directly and supplies defaults for any left null.
     */
    public static final class Builder {
        AppModule appModule;

        CoreModule coreModule;

        TransportModule transportModule;

        DaggerModule daggerModule;

        ClientModule clientModule;

        private Builder() {
        }

        Builder(byte unused) {
            this();
        }
    }

    /**
     * Each provider's get() runs here, so the first call may construct Service and its transport
     * chain. Setter names follow the client's fields, not the types. For example, setNetworkHelper
     * receives AppConfig, setTokenStore the PasswordCache and setCertStore the SessionHandler.
     */
    private TwidClient injectTwidClient(TwidClient instance) {
        TwidClientInjector.setClientHandle(instance, deviceInfoProvider.get());
        TwidClientInjector.setDialogHandler(instance, sdkInfoProvider.get());
        TwidClientInjector.setNetworkHelper(instance, appConfigProvider.get());
        TwidClientInjector.setTokenStore(instance, sdkClientProvider.get());
        TwidClientInjector.setSigner(instance, sdkApiProvider.get());
        TwidClientInjector.setCertStore(instance, sdkCallbackProvider.get());
        TwidClientInjector.setCertDetailSource(instance, sdkConfigProvider.get());
        return instance;
    }
}
