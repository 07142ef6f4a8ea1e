package com.xiaomi.gamecenter.sdk;

/** Values common to every statistics record. */
public class GeneralStatInfo {
    private static long fuid;

    public static void setFuid(long value) {
        fuid = value;
    }
}
