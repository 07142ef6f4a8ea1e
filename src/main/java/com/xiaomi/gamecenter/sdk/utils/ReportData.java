package com.xiaomi.gamecenter.sdk.utils;

/** Marks the start of a reported event (its time base). */
public class ReportData {
    public static long eventStart;

    public static void startEvent() {
        eventStart = System.currentTimeMillis();
    }
}
