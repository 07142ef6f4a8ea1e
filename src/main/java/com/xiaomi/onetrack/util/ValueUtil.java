package com.xiaomi.onetrack.util;

import org.json.JSONObject;

/** Turns a value into one a JSONObject can hold (maps, collections and arrays included). */
public class ValueUtil {
    public static Object convert(Object value) {
        Object wrapped = JSONObject.wrap(value);
        return wrapped == null ? JSONObject.NULL : wrapped;
    }
}
