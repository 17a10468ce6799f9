package com.sdk.di;

import android.content.Context;

/**
 * Supplies the Context held by the AppModule; each get() reads module.context again.
 */
public final class ContextFactory implements b.a.b_2<Context> {
    private final AppModule module;

    private ContextFactory(AppModule module) {
        this.module = module;
    }

    public static ContextFactory create(AppModule module) {
        return new ContextFactory(module);
    }

    @Override
    public Context get() {
        return b.a.d_2.a(module.context, "Cannot return null from a non-@Nullable @Provides method");
    }
}
