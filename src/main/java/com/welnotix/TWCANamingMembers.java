package com.welnotix;

/**
 * Java side of the native library "namingmenbers", which holds the app's naming values.
 */
public class TWCANamingMembers {

    /**
     * True once the native library is loaded.
     */
    public boolean loaded;

    public TWCANamingMembers() {
        try {
            System.loadLibrary("namingmenbers");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            loaded = false;
        }
    }

    public native String getM2();

    public native String getM3();

    public native byte[] doC1(byte[] data);
}
