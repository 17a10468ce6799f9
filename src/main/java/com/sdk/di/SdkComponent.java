package com.sdk.di;

import com.welnotix.twid.client.TwidClient;
import com.sdk.core.CryptoEngine;
import com.sdk.core.NamingProvider;
import com.welnotix.core.db.WebDatabase;

/**
 * Roots callers can pull from the graph once SdkFacade.init has run.
 */
public interface SdkComponent {
    AppConfig getAppConfig();

    WebDatabase getService();

    CryptoEngine getCryptoEngine();

    NamingProvider getNamingProvider();

    /**
     * Returns a TwidClient with all client dependencies already set.
     */
    TwidClient getSdkEntry();
}
