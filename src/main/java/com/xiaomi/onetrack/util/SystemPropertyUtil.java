/*
 * Looks up the hidden SystemProperties.get(key, def) by reflection on each call.
 */
package com.xiaomi.onetrack.util;

/** Reads a system property through android.os.SystemProperties by reflection. */
public class SystemPropertyUtil {
    public static String getProperty(String key, String def) {
        try {
            Object value = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class).invoke(null, key, def);
            // A missing class or method, a failed invocation, or a result that is not a String all
            // give def.
            return value instanceof String ? (String) value : def;
        } catch (Exception e) {
            return def;
        }
    }
}
