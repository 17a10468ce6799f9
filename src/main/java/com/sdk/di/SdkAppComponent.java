package com.sdk.di;

/**
 * Declares nothing beyond SdkComponent; DaggerSdkComponent implements it.
 */
public interface SdkAppComponent extends SdkComponent {
}
