/*
 * Serves the context held by AppModule. checkNotNull throws NullPointerException on the first get,
 * not at construction, if the module holds a null context.
 */
package com.sdk.di;

import android.content.Context;

public final class ContextFactory implements dagger.internal.Factory<Context> {
    private final AppModule module;

    private ContextFactory(AppModule module) {
        this.module = module;
    }

    public static ContextFactory create(AppModule module) {
        return new ContextFactory(module);
    }

    @Override
    public Context get() {
        return dagger.internal.Preconditions.checkNotNull(module.context, "Cannot return null from a non-@Nullable @Provides method");
    }
}
