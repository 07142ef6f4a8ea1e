package com.nativebridge;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Java side of the program's native library: the state clear, and the one place that loads the library
 * (from the path in the system property native.lib, else by name from java.library.path).
 */
public final class NativeBridge {
    private static boolean loaded;

    private NativeBridge() {
    }

    public static native void clearState();

    public static synchronized void load() {
        if (loaded) {
            return;
        }
        String path = System.getProperty("native.lib");
        if (path == null) {
            System.loadLibrary("remoteconfig");
        } else {
            try {
                System.load(path);
            } catch (UnsatisfiedLinkError e) {
                // a library is bound to one class loader: another loader gets its own copy
                try {
                    File copy = File.createTempFile("remoteconfig", ".so");
                    copy.deleteOnExit();
                    Files.copy(new File(path).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    System.load(copy.getAbsolutePath());
                } catch (java.io.IOException io) {
                    throw e;
                }
            }
        }
        loaded = true;
    }
}
