/*
 * Static providers that construct a new Transport or WebDatabase on every call. The WebDatabase
 * constructor opens the transport's writable database at once, so provideService does disk work.
 */
package com.welnotix.sdk.transport;

import android.content.Context;

import com.sdk.core.DeviceKeyInitializer;
import com.sdk.core.NamingProvider;
import com.welnotix.core.db.WebDatabase;

/**
 * Provides the database opener and the database built on it.
 */
public final class TransportModule {

    static Transport provideTransport(Context context, NamingProvider naming) {
        return new Transport(context, naming);
    }

    static WebDatabase provideService(Transport transport, DeviceKeyInitializer deviceKeyInitializer) {
        return new WebDatabase(transport, deviceKeyInitializer);
    }
}
