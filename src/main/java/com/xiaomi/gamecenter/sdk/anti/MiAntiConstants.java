package com.xiaomi.gamecenter.sdk.anti;

/** Anti-addiction switch as the online init set it. */
public class MiAntiConstants {
    public static volatile boolean antiEnabled = true;
}
