/*
 * Narrow interface through which transport, service and session code reach DeviceKey.
 */
package com.sdk.core;

public interface DeviceKeyInitializer {

    boolean initDeviceKey(int version);

}
