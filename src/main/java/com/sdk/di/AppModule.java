/*
 * Holds the context that ContextFactory serves; provideAppConfig returns its AppInfo argument
 * unchanged.
 */
package com.sdk.di;

import android.content.Context;

public class AppModule {

    Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    public static AppConfig provideAppConfig(AppInfo appInfo) {
        return appInfo;
    }
}
