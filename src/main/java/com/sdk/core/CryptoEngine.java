/*
 * Empty marker type for the crypto engine, implemented by CryptoEngineImpl.
 */
package com.sdk.core;

@SuppressWarnings({"unused", "WeakerAccess"})
public interface CryptoEngine {

}
