package com.callaro;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.reactlibrary.RNVaktenModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers only RNVaktenModule with the bridge; this package supplies no view
 * managers, so it adds no native UI components.
 */
public class CallaRoAppPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
    return Arrays.<NativeModule>asList(new RNVaktenModule(reactApplicationContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }

}
