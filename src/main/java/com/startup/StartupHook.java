package com.startup;

/**
 * Marks that the ad start has been logged once.
 */
public final class StartupHook {

    public static boolean enabled;

    public static void touchEnabled() {
        enabled = true;
    }
}
