/*
 * Static slot assigned by SdkFacade during initialization, and null before that.
 */
package com.sdk.core;

public final class NamingHolder {
    public static NamingProvider naming;
}
