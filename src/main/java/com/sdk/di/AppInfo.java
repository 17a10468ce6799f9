/*
 * Gathers app settings at construction from the package manager and resources: version name,
 * vendor code, server auth code and minimum certificate password length, plus a fixed web view
 * version string, and then logs them. As the AppConfig implementation it allows the two codes to
 * be replaced later. The fields are package-private so other code in this package can read them.
 */
package com.sdk.di;

import android.content.Context;
import android.content.pm.PackageManager;

import com.welnotix.twid.res.R;

public class AppInfo implements AppConfig {

    private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(AppInfo.class);

    Context context;
    String appVersion;
    String webViewVersion;
    String vendorCode;
    String serverAuthCode;

    int certPwLengthMin;

    public AppInfo(Context context) {
        this.context = context;

        try {
            this.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the app's own package, so a failure is raised as AssertionError
            // instead of a checked exception.
            throw new AssertionError("Could not getV1 package name: " + e);
        }
        this.webViewVersion = "3.5.5.1";
        this.vendorCode = context.getString(R.string.twid_app_vendor_code);
        this.serverAuthCode = context.getString(R.string.twid_app_server_auth_code);
        this.certPwLengthMin = context.getResources().getInteger(R.integer.twid_setting_cert_pw_length_min);

        AppInfo.LOG.info("System Info: ");
        AppInfo.LOG.debug("\tVERSION NAME: {}", this.appVersion);
        AppInfo.LOG.debug("\tWEBVIEW VERSION NAME: {}", this.webViewVersion);
        AppInfo.LOG.debug("\tVENDOR CODE: {}", this.vendorCode);
        AppInfo.LOG.debug("\tCERT PW LENGTH MIN: {}", certPwLengthMin);
    }

    @Override
    public final void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
        AppInfo.LOG.debug("change VENDOR CODE: {}", this.vendorCode);
    }

    @Override
    public final void setServerAuthCode(String serverAuthCode) {
        this.serverAuthCode = serverAuthCode;
    }
}
