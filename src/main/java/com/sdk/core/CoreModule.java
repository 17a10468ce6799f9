/*
 * Stateless module object that the core factories take; SdkFacade creates the default one.
 */
package com.sdk.core;

public final class CoreModule {
}
