/*
 * Owns the process-wide SdkComponent. init builds it once from an application context, wires
 * static helpers from it and loads error message tables, and getComponent returns it. Every entry
 * point is synchronized on the class, so concurrent init calls keep at most one component, and
 * getComponent returns null until an init finishes.
 */
package com.sdk.di;

import android.content.Context;

import com.welnotix.twid.client.ClientModule;
import com.welnotix.twid.client.TwidClientError;
import com.welnotix.twid.client.WebClientError;
import com.sdk.core.CertUtil;
import com.sdk.core.CoreModule;
import com.sdk.core.NamingHolder;
import com.welnotix.core.inject.DaggerModule;
import com.welnotix.sdk.transport.TransportModule;

public class SdkFacade {
    private static SdkComponent component;

    private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(SdkFacade.class);

    protected SdkFacade() {
    }

    public static synchronized SdkComponent getComponent() {
        return SdkFacade.component;
    }

    /**
     * checkNotNull rejects a null app module, and checkBuilderRequirement would throw
     * IllegalStateException if the builder field were still unset.
     */
    private static synchronized SdkComponent buildComponent(AppModule appModule) {
        LOG.info("initiate twid core component");
        // A fresh builder starts with every module null, so the four defaults below are always
        // filled in.
        DaggerSdkComponent.Builder builder = new DaggerSdkComponent.Builder((byte) 0);
        builder.appModule = dagger.internal.Preconditions.checkNotNull(appModule);
        dagger.internal.Preconditions.checkBuilderRequirement(builder.appModule, AppModule.class);
        // modules other than the app module fall back to defaults
        if (builder.coreModule == null) {
            builder.coreModule = new CoreModule();
        }
        if (builder.transportModule == null) {
            builder.transportModule = new TransportModule();
        }
        if (builder.daggerModule == null) {
            builder.daggerModule = new DaggerModule();
        }
        if (builder.clientModule == null) {
            builder.clientModule = new ClientModule();
        }
        return new DaggerSdkComponent(builder.appModule, builder.coreModule, builder.transportModule, builder.daggerModule, builder.clientModule, (byte) 0);
    }

    public static synchronized void init(Context context) {
        initialize(context);
    }

    private static synchronized void initialize(Context context) {
        // Later calls return here even when given a different context, so the first context is the
        // one kept.
        if (SdkFacade.component != null) {
            LOG.debug("already initialized");
            return;
        }
        SdkComponent built = SdkFacade.buildComponent(new AppModule(context));
        // Static helpers are wired before the component is kept, so an init that fails here can be
        // retried. The first getCryptoEngine call constructs the engine, which loads its native
        // library.
        CertUtil.setEngine(built.getCryptoEngine());
        NamingHolder.naming = built.getNamingProvider();
        SdkFacade.component = built;
        LOG.info("setup static component with current locale");
        // Message tables load after the component is stored, so they run only on the first init
        // that gets this far.
        TwidClientError.loadMessages(context);
        WebClientError.loadMessages(context);
    }
}
