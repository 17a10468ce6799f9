/*
 * Logs through one shared c_2 built with every flag off, so logValue writes at warning level and
 * logError writes without stack traces.
 */
package com.welnotix.keystore;

import c.a.a.c_2;

public final class LogUtil {

    private final static c_2 LOGGER = c_2.b().a(false).b(false).c(false).a();

    public static void logValue(final Object obj) {
        if (!LOGGER.b(obj)) {
            LOGGER.a(obj);
        }
    }

    public static void logError(final Object obj) {
        LOGGER.c(obj);
    }
}
