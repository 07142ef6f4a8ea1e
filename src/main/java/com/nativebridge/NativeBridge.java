package com.nativebridge;

/**
 * Java side of the program's native library.
 */
public final class NativeBridge {

    private NativeBridge() {
    }

    public static native void clearState();
}
