/*
 * Stateless factory kept as a single static instance. Each get constructs a new
 * NamingProviderImpl, whose constructor attempts the native library load.
 */
package com.sdk.core;

public final class NamingProviderImplFactory implements dagger.internal.Factory<NamingProviderImpl> {
    private static final NamingProviderImplFactory instance = new NamingProviderImplFactory();

    public static NamingProviderImplFactory create() {
        return instance;
    }

    @Override
    public NamingProviderImpl get() {
        return new NamingProviderImpl();
    }
}
