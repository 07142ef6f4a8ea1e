package com.xiaomi.gamecenter.sdk.anti;

/** Hooks of the anti-addiction state. */
public class AppAntiStateChangeListener {
    /** Asks whether the signed-in account is real-name verified. */
    public interface VerifyHandler {
        boolean verify();
    }

    public static volatile VerifyHandler verifyHandler;
}
