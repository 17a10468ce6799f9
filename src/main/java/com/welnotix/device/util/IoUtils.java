package com.welnotix.device.util;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {
    /**
     * Closes the first given closeable, ignoring errors.
     */
    public static void closeQuietly(Closeable... closeables) {
        // Only the first argument is closed and any others are ignored. A call with no arguments
        // throws ArrayIndexOutOfBoundsException.
        Closeable c = closeables[0];
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // problems at closing should not pass the caller;
            }
        }
    }
}
