package com.sdk.core;

import android.util.Log;

import com.welnotix.TWCANamingMembers;

public final class NamingProviderImpl implements NamingProvider {
    private TWCANamingMembers namingMembers;

    /**
     * The library is loaded only when the members object reports it unloaded. loaded is set only
     * after loadLibrary returns, and a load failure is just logged.
     */
    public NamingProviderImpl() {
        this.namingMembers = new TWCANamingMembers();
        if (!namingMembers.loaded) {
            try {
                System.loadLibrary("namingmenbers");
                namingMembers.loaded = true;
            } catch (Exception | UnsatisfiedLinkError e) {
                Log.d("TWCA", "load Exception," + e.getMessage());
            }
        }
    }

    @Override
    public final String getPrimaryNaming() {
        if (namingMembers == null) {
            throw new IllegalStateException("lib 未初始化");
        }
        // Each call reads through to the native members object; nothing is cached here.
        return this.namingMembers.getM2();
    }

    @Override
    public final byte[] transform(byte[] data) {
        if (namingMembers == null) {
            throw new IllegalStateException("lib 未初始化");
        }
        return this.namingMembers.doC1(data);
    }

    @Override
    public final String getSecondaryNaming() {
        if (namingMembers == null) {
            throw new IllegalStateException("lib 未初始化");
        }
        return this.namingMembers.getM3();
    }
}
