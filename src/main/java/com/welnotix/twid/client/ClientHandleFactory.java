/*
 * Provides ClientHandle by asking the stored ClientModule on each get and rejecting a null result.
 */
package com.welnotix.twid.client;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClientHandleFactory implements Factory<ClientHandle> {
    private final ClientModule module;

    private ClientHandleFactory(ClientModule module) {
        this.module = module;
    }

    public static ClientHandleFactory create(ClientModule module) {
        return new ClientHandleFactory(module);
    }

    /**
     * Preconditions.checkNotNull throws a NullPointerException carrying the given message if the
     * module returns null.
     */
    @Override
    public ClientHandle get() {
        return Preconditions.checkNotNull(
                module.provideClientHandle(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
