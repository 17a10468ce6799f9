/*
 * Rethrows any exception wrapped in the unchecked SdkRuntimeException.
 */
package com.welnotix.keystore;

import com.welnotix.core.SdkRuntimeException;

public final class ExceptionUtil {

    public static void rethrow(final Exception e) {
        throw new SdkRuntimeException(e);
    }
}
