/*
 * Stand-in for the native side of VaktenContext (library vakten_jni-1.41.0), as a Robolectric
 * shadow: the context is the app's storage path, which identifies the device to the server.
 */
package stubs.vakten;

import android.content.Context;

import com.drareza.vakten.lib.VaktenContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

@Implements(VaktenContext.class)
public class ShadowVaktenContext {
    /** Where Android devices that are rooted keep su or its manager. */
    private static final String[] ROOT_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su", "/system/sd/xbin/su",
            "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/system/app/Superuser.apk"
    };

    @Implementation
    protected static long create(Context context, String path) {
        return Handles.add(path);
    }

    @Implementation
    protected static void destroy(long context) {
        Handles.remove(context);
    }

    @Implementation
    protected static boolean isJailbroken(long context) {
        for (String path : ROOT_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    @Implementation
    protected static boolean setFirebasePushToken(long context, String value) {
        VaktenServer.registerPushToken(Handles.get(context), value);
        return true;
    }
}
