package com.welnotix.core.inject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * <pre>
 * 提供 SessionHandler (SessionManager)
 * </pre>
 */
public final class ProvidesHandlerFactory implements Factory<SessionHandler> {
  private final DaggerModule module;

  private final Provider<SessionManager> handlerProvider;

  private ProvidesHandlerFactory(DaggerModule module, Provider<SessionManager> handlerProvider) {
    this.module = module;
    this.handlerProvider = handlerProvider;
  }


  @Override
  public SessionHandler get() {
    // Returns the provider's SessionManager as SessionHandler, and a null result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        handlerProvider.get(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProvidesHandlerFactory create(DaggerModule module,
      Provider<SessionManager> handlerProvider) {
    return new ProvidesHandlerFactory(module, handlerProvider);
  }
}
