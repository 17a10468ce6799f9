/*
 * Gathers a device profile on Android and decides whether the environment is acceptable.
 * collectEnvironment runs the root checks and reads the active network type. Only when that
 * network is mobile does it fill the SIM codes, device ID and IP through the private fetch
 * methods. It then reads the screen-lock state and returns the first failing condition. toJson
 * serialises the fields, so it reflects only what an earlier collectEnvironment call set.
 */
package com.welnotix.auth;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welnotix.auth.support.Logger;
import com.welnotix.auth.support.ResultCode;
import com.welnotix.device.util.RootDetector;

/**
 * Collect device information for fine-grained authentication.
 */
final class DeviceInfo {

    private static final String TAG = DeviceInfo.class.getSimpleName();

    String appId;                  // package name
    String buildModel;             // brand, device
    String osVersion;              // os version
    String deviceId;               // android id or serial
    private String ip;             // first non-loopback IPv4 address

    // mobile country code and mobile network code;
    private String mcc;
    private String mnc;

    /**
     * Fixed operator codes. When the first active SIM matches one, dualSimList is reversed, and on
     * a dual-SIM device a matching current operator leaves mcc and mnc empty.
     */
    private List<String> dualSimOperators = Arrays.asList("46693", "46697", "46699");
    /**
     * One code per active subscription, appended by fetchDualSimInfo. Nothing clears it, so each
     * further collectEnvironment call on a mobile network appends again.
     */
    private List<String> dualSimList = new ArrayList<>();
    private boolean wifi = false;
    /**
     * Set to true only when the active network is of mobile type, and it gates all SIM, device ID
     * and IP lookups.
     */
    private boolean telecom;
    boolean dualSim;
    private boolean rooted;
    boolean ownerAuth;
    private boolean debugMode = false;
    boolean roaming = false;                   // if the telecom signal is roaming;

    /**
     * deviceId, ip, mcc and mnc stay null until fetchSimInfo runs, which happens only on a mobile
     * network.
     */
    public DeviceInfo() {
        appId = null;
        buildModel = Build.BRAND + "," + Build.DEVICE;
        osVersion = Build.VERSION.RELEASE;
        debugMode = false;
        ownerAuth = false;
        dualSim = false;
        dualSimList = new ArrayList<>();
        roaming = false;
        wifi = false;
        telecom = false;
        rooted = false;
    }

    /**
     * Collects environment information in a best-effort manner.
     * <p/>
     * Returns SUCCESS if collection succeeds and the environment is supported.
     */
    final ResultCode collectEnvironment(Context appCtx) {

        try {
            appId = appCtx.getPackageName();

            // try fetching root status
            boolean rooted = false;

            // check 1: build tag contains test-keys;
            String tags = Build.TAGS;
            // A build signed with test keys counts as rooted without running the other checks.
            if (tags != null && tags.contains("test-keys")) {
                rooted = true;
            }


            // check 2: installed-app contains prominent root apps;
            if (!rooted) {
                // Each later check runs only while every earlier one found nothing, so the shell
                // command is tried last and only on an otherwise clean device.
                String[] rootApps = {
                        "com.noshufou.android.su",
                        "com.thirdparty.superuser",
                        "eu.chainfire.supersu",
                        "com.koushikdutta.superuser",
                        "com.zachspong.temprootremovejb",
                        "com.ramdroid.appquarantine",
                        "de.robv.android.xposed.installer"
                };

                Set<String> pkgSet = new HashSet<>(Arrays.asList(rootApps));

                List<PackageInfo> appList = appCtx.getPackageManager().getInstalledPackages(0);
                for (PackageInfo info : appList) {
                    if (pkgSet.contains(info.packageName)) {
                        rooted = true;
                        break;
                    }
                }

                // check 3: an activity of the settings app has 'superuser' in its class name;
                if (!rooted) {
                    rooted = RootDetector.hasSuperuserApp(appCtx);
                }

                // check 4: file 'su' exists;
                if (!rooted) {
                    rooted = RootDetector.hasSuBinary();
                }

                // check 5: command 'ls -l /data/' runs and prints output;
                if (!rooted) {
                    rooted = RootDetector.canRunShell();
                }
            }


            // The local rooted shadows the field, and the field is written once, after all checks.
            this.rooted = rooted;

            ConnectivityManager connMgr = (ConnectivityManager) appCtx.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Thrown so that the catch below reports ENV_GET_DEVICE_INFO_ERR.
            if (connMgr == null) throw new Exception("cannot get NetworkInfo.");

            NetworkInfo network = connMgr.getActiveNetworkInfo();
            if (network != null) {
                roaming = network.isRoaming();
                int networkType = network.getType();
                if (networkType == ConnectivityManager.TYPE_MOBILE) {
                    telecom = true;
                } else if (networkType == ConnectivityManager.TYPE_WIFI) {
                    wifi = true;
                } else {
                    telecom = false;
                }
            } else {
                // With no active network only roaming can change here. telecom keeps its earlier
                // value, which is false on a new instance, so the method ends with
                // ENV_CONNECT_MOBILE_NETWORK_ERR.
                NetworkInfo mobInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (mobInfo != null) {
                    roaming = mobInfo.isRoaming();
                    if (!mobInfo.isConnected()) {
                        telecom = false;
                    }
                }
            }

            if (telecom) {
                // Must run before fetchSimInfo, which reads the dualSim flag set here.
                fetchDualSimInfo(appCtx);
                if(fetchSimInfo(appCtx) != ResultCode.SUCCESS)
                	return fetchSimInfo(appCtx);
            }

            // determine whether the device is protected by a PIN, pattern or password;
            KeyguardManager keyguardMgr = (KeyguardManager) appCtx.getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardMgr != null) {
                // isDeviceSecure on Marshmallow and later, isKeyguardSecure before that. Either
                // way the result is true when a PIN, pattern or password protects the device.
                ownerAuth = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? keyguardMgr.isDeviceSecure() : keyguardMgr.isKeyguardSecure();
            } else {
                ownerAuth = false;
            }


            if (debugMode) {
                return ResultCode.SDK_DEBUG_MODE;
            }

            // Rooted wins over Wi-Fi, and Wi-Fi wins over a missing mobile network. For example, a
            // rooted phone on Wi-Fi gets ENV_ROOTED_DEVICE_ERR.
            if (rooted) {
                return ResultCode.failure(ResultCode.ENV_ROOTED_DEVICE_ERR);

            }
            if (wifi) {
                return ResultCode.failure(ResultCode.ENV_CONNECT_WIFI_ERR);
            }

            if (!telecom) {
                return ResultCode.failure(ResultCode.ENV_CONNECT_MOBILE_NETWORK_ERR);
            }

            return ResultCode.SUCCESS;
        } catch (Exception ex) {
            // fetchSimInfo catches its own errors, so this branch covers the root checks, the
            // network lookup and the keyguard lookup.
            Logger.logTagged(TAG, "fetch Exception: " + ex.toString());
            return ResultCode.failure(ResultCode.ENV_GET_DEVICE_INFO_ERR);
        }

    }

    /**
     * org.json drops a key whose value is null, so DeviceId and IP are absent when collection
     * never reached the mobile branch.
     */
    public final String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AppId", appId);
            jsonObject.put("BuildModel", buildModel);
            jsonObject.put("OsVersion", osVersion);
            jsonObject.put("DeviceId", deviceId);
            jsonObject.put("DualSimList", new JSONArray(dualSimList));
            jsonObject.put("Mno", getMno());
            jsonObject.put("IP", ip);
            jsonObject.put("isDualSim", dualSim);
            jsonObject.put("isOwnerAuth", ownerAuth);

            jsonObject.put("isWifi", wifi);
            jsonObject.put("isTelecom", telecom);
            jsonObject.put("isRooted", rooted);


        } catch (JSONException e) {
            e.printStackTrace();
            // Returns an empty string instead of partial JSON.
            return "";
        }
        return jsonObject.toString();
    }

    //
    // private methods;
    //

    private ResultCode fetchSimInfo(Context ctx) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            // Without telephony the SIM counts as unsupported.
            if (telephonyManager == null) {
                Logger.logTagged(TAG, "TelephonyManager is null");
                return ResultCode.failure(ResultCode.ENV_UNSUPPORTED_SIM_ERR);
            }

            // get device id;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android ID on Q and later, the serial on O to P, and Build.SERIAL before that.
                // An exception here, such as a SecurityException from getSerial, is caught below
                // and reported as ENV_UNSUPPORTED_SIM_ERR.
                deviceId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                deviceId = Build.getSerial();
            } else {
                deviceId = Build.SERIAL;
            }

            // A null or empty ID becomes "unKnown", so DeviceId is never empty once this method
            // runs.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "unKnown";
            }

            // collect current ip address
            ip = fetchDeviceIp();

            String simOperator = telephonyManager.getSimOperator();
            // On a dual-SIM device an empty operator, or one of dualSimOperators, leaves mcc and mnc
            // empty so that every SIM is tried in list order. Otherwise an operator string shorter
            // than 3 characters reaches substring and throws, reported as ENV_UNSUPPORTED_SIM_ERR.
            if ((TextUtils.isEmpty(simOperator) || dualSimOperators.contains(simOperator)) && dualSim) {
                mcc = "";
                mnc = "";
            } else {
                // The first three characters are the country code and the rest is the network
                // code, so "12345" gives mcc "123" and mnc "45".
                mcc = simOperator.substring(0, 3);
                mnc = simOperator.substring(3);
            }
            return ResultCode.SUCCESS;
        } catch (Exception ex) {
            Logger.logTagged(TAG, "fetchCurrentSim: " + ex.toString());
            return ResultCode.failure(ResultCode.ENV_UNSUPPORTED_SIM_ERR);
        }
    }

    /**
     * Returns the first non-loopback address whose text has no colon. Interfaces and addresses are
     * scanned in the order the system enumerates them.
     */
    private static String fetchDeviceIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    if (!addr.isLoopbackAddress()) {
                        String ipText = addr.getHostAddress();
                        // IPv6 text always contains colons, so their absence marks IPv4.
                        boolean isIPv4 = ipText.indexOf(':') < 0;
                        if (isIPv4) return ipText;
                    }
                }
            }
        } catch (SocketException e) {
            Logger.logTagged(TAG, "fetchDeviceIp error" + e.toString());
        }
        // Reached when no IPv4 address exists or enumeration fails.
        return "";
    }

    /**
     * Needs Lollipop MR1 or later. On older versions, or with no subscription data, dualSim stays
     * false and the list unchanged.
     */
    private void fetchDualSimInfo(Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager subscriptionManager =
                    (SubscriptionManager) ctx.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            if (subscriptionManager != null) {
                List<SubscriptionInfo> simList = subscriptionManager.getActiveSubscriptionInfoList();
                if (simList != null) {
                    // True only with two or more active subscriptions. An empty list gives false
                    // and adds nothing.
                    dualSim = simList.size() > 1;

                    for (SubscriptionInfo sim : simList) {
                        // Pads the country code to three digits and the network code to at least
                        // two, so mcc 123 with mnc 4 gives "12304".
                        String mno = String.format("%03d%02d", sim.getMcc(), sim.getMnc());
                        dualSimList.add(mno);
                    }

                    // Sort in reverse order when the first SIM belongs to one of the listed operators.
                    if (dualSim) {
                        // Reverse order is descending string order. With [A, B], a listed A and A
                        // < B, the list becomes [B, A]; if A > B the order stays.
                        if (dualSimOperators.contains(dualSimList.get(0))) {
                            Collections.sort(dualSimList, Collections.reverseOrder());
                        }
                    }
                }
            }
        }
    }

    /**
     * Concatenates mcc and mnc. The result is empty after the dual-SIM branch of fetchSimInfo has
     * cleared both.
     */
    final String getMno() {
        return mcc + mnc;
    }

    /**
     * Returns null for any index outside the list instead of throwing.
     */
    final String getDualSimOperator(int index) {
        if (index >= 0 && index < dualSimList.size()) {
            return dualSimList.get(index);
        }
        return null;
    }
}
