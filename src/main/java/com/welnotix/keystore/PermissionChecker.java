/*
 * Asks Android whether this process and uid hold a permission, returning PERMISSION_GRANTED or
 * PERMISSION_DENIED.
 */
package com.welnotix.keystore;

import android.content.Context;
import android.os.Process;

public final class PermissionChecker {

    public static int checkPermission(final Context context, final String permissionType) {

        return context.checkPermission(permissionType, Process.myPid(), Process.myUid());
    }


}
