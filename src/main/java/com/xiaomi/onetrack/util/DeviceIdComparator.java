package com.xiaomi.onetrack.util;

import java.util.Comparator;

/** Orders device ids so that their list is the same on every read; empty ids go last. */
public class DeviceIdComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        if (a == null || a.isEmpty()) {
            return b == null || b.isEmpty() ? 0 : 1;
        }
        if (b == null || b.isEmpty()) {
            return -1;
        }
        return a.compareTo(b);
    }
}
