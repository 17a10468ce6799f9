/*
 * Lets callers replace the vendor and server auth codes after startup.
 */
package com.sdk.di;

public interface AppConfig {
    void setVendorCode(String vendorCode);

    void setServerAuthCode(String serverAuthCode);
}
