/*
 * Constructs AppInfo from the provided context on each get, which reads package info and resources
 * immediately. The component's DoubleCheck wrapper keeps a single instance.
 */
package com.sdk.di;

import android.content.Context;

import javax.inject.Provider;

public final class AppInfoFactory implements dagger.internal.Factory<AppInfo> {
    private final Provider<Context> contextProvider;

    private AppInfoFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static AppInfoFactory create(Provider<Context> contextProvider) {
        return new AppInfoFactory(contextProvider);
    }

    @Override
    public AppInfo get() {
        return new AppInfo(contextProvider.get());
    }
}
