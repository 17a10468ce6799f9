/*
 * Provides DialogHandler by asking the stored ClientModule on each get and rejecting a null
 * result.
 */
package com.welnotix.twid.client;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DialogHandlerFactory implements Factory<DialogHandler> {
    private final ClientModule module;

    private DialogHandlerFactory(ClientModule module) {
        this.module = module;
    }

    public static DialogHandlerFactory create(ClientModule module) {
        return new DialogHandlerFactory(module);
    }

    /**
     * Preconditions.checkNotNull throws a NullPointerException carrying the given message if the
     * module returns null.
     */
    @Override
    public DialogHandler get() {
        return Preconditions.checkNotNull(
                module.provideDialogHandler(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
