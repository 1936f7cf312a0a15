package com.tencent.base.os;

/**
 * Loads the network library's native code.
 */
public class Native {
    private Native() {
    }

    /**
     * Loads the library named libName (the build name is only for diagnostics); throws
     * UnsatisfiedLinkError when the library is not there.
     */
    public static void prepareLibForBuildAndLoad(String libName, String buildName) {
        System.loadLibrary(libName);
    }
}
