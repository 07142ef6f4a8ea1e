/*
 * Calls the hidden SystemProperties.get through reflection, with an empty default.
 */
package com.xiaomi.ad.common.util;

import java.lang.reflect.Method;

/** Reads a system property by name ("" when absent). */
public class SystemPropertyReader {
    public static String get(String key) {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            Method get = props.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Throwable t) {
            return "";
        }
    }
}
