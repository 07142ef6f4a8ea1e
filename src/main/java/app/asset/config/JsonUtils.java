/*
 * Reads optional string and integer fields from an org.json JSONObject. It falls back to the
 * caller's default when the key is absent or its value cannot be read as the requested type.
 */
package app.asset.config;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    public static String optString(JSONObject jobj, String name, String defaultValue) {
        String jstr = defaultValue;
        if (jobj.has(name)) {
            try {
                // If getString throws, the stack trace is printed and jstr keeps the default it
                // was given first.
                jstr = jobj.getString(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jstr;
    }

    public static int optInt(JSONObject jobj, String name, int defaultValue) {
        int jint = defaultValue;
        if (jobj.has(name)) {
            try {
                // A value that getInt cannot convert leaves the default in place.
                jint = jobj.getInt(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jint;
    }
}
