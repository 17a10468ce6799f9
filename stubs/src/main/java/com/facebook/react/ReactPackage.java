/*
 * Stand-in for React Native's bridge (com.facebook.react), called members only. React Native's own
 * Android artifact is an AAR whose arrays need native code that does not load on the JVM, so it cannot
 * serve here.
 */
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);

    List<ViewManager> createViewManagers(ReactApplicationContext reactContext);
}
