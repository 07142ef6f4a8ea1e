package com.xiaomi.onetrack.util;

/** Time of the last stored event of the source EventCache watches. */
public class EventTimeTracker {
    private static volatile long lastEventTime;

    public static void setLastEventTime(long time) {
        lastEventTime = time;
    }
}
