/*
 * Offers three separate static checks, each returning true on the first sign of root. One looks
 * for su or related files on disk, one for a settings activity whose class name contains
 * "superuser", and one for a shell command that prints output.
 */
package com.welnotix.device.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Helper to check for likely rooted devices.
 */
public final class RootDetector {

    public static boolean hasSuBinary() {
        // Looks for a file named su in each directory of the PATH environment variable, then at
        // three fixed paths.
        for (String dir : System.getenv("PATH").split(":")) {

            if (new File(dir, "su").exists()) {
                return true;
            }

        }

        String[] paths = {
                "/system/app/Superuser.apk",
                "/system/usr/we-need-root/su-backup",
                "/system/xbin/mu"
        };

        for (String path : paths) {
            if (new File(path).exists()) return true;
        }

        return false;
    }

    public static boolean hasSuperuserApp(Context context) {
        PackageManager pkgManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = pkgManager.getPackageInfo("com.android.settings", PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activities = packageInfo.activities;
            // The match is case-sensitive and uses the activity's full class name.
            for (ActivityInfo activity : activities) {
                if (activity.name.contains("superuser")) return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // settings package not found; treat as not rooted
        }
        return false;
    }

    public static boolean canRunShell() {
        String[] commands = {"ls -l /data/"};
        for (String command : commands) {
            Process process = null;
            BufferedReader in = null;
            try {
                // Runs through sh -c. A single line of output is enough to return true, and any
                // error, including a failed exec, counts as false.
                process = Runtime.getRuntime().exec(new String[] { "sh", "-c", command });
                in = new BufferedReader(new InputStreamReader(process.getInputStream()));
                if (in.readLine() != null) return true;
            } catch (Throwable e) {
                // any failure counts as no shell access
            }
            finally {
                // Runs whether or not a line was read, closing the reader and ending the process.
                IoUtils.closeQuietly(in);
                if (process != null) process.destroy();
            }
        }
        return false;
    }

}
