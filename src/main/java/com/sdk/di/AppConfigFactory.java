/*
 * Produces the AppConfig binding by passing the AppInfo from its provider to
 * AppModule.provideAppConfig. That method returns the same object, so the config and the AppInfo
 * singleton are one instance. A null result raises NullPointerException through checkNotNull.
 */
package com.sdk.di;

import javax.inject.Provider;

public final class AppConfigFactory implements dagger.internal.Factory<AppConfig> {
    private final AppModule module;

    private final Provider<AppInfo> appInfoProvider;

    private AppConfigFactory(AppModule module, Provider<AppInfo> appInfoProvider) {
        this.module = module;
        this.appInfoProvider = appInfoProvider;
    }

    public static AppConfigFactory create(AppModule module, Provider<AppInfo> appInfoProvider) {
        return new AppConfigFactory(module, appInfoProvider);
    }

    @Override
    public AppConfig get() {
        return dagger.internal.Preconditions.checkNotNull(AppModule.provideAppConfig(appInfoProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
