/*
 * Holds one BouncyCastle provider object; CertUtil fills the package-private static instance when
 * it loads.
 */
package com.sdk.core;

import java.security.Provider;

import org.spongycastle.jce.provider.BouncyCastleProvider;

@SuppressWarnings("all")
public final class SecurityProvider {
    static SecurityProvider instance;

    Provider provider;

    SecurityProvider() {
        this.provider = new BouncyCastleProvider();
    }
}
