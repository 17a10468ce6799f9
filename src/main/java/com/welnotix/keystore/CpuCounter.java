package com.welnotix.keystore;

public final class CpuCounter {

    /**
     * Number of processors the runtime can use, at least 1.
     */
    public static int count() {
        return Runtime.getRuntime().availableProcessors();
    }
}
