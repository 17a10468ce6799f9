/*
 * Supplies the two naming strings used for key derivation, plus a byte transform.
 */
package com.sdk.core;

@SuppressWarnings({"unused", "WeakerAccess"})
public interface NamingProvider {

    String getPrimaryNaming();

    byte[] transform(byte[] data);

    String getSecondaryNaming();
}
