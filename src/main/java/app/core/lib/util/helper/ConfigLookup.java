package app.core.lib.util.helper;

import org.json.JSONObject;

/**
 * Finds a value by key in a JSON config text ("" when absent or unreadable).
 */
public final class ConfigLookup {

    private ConfigLookup() {
    }

    public static String find(String text, String key) {
        try {
            return new JSONObject(text).optString(key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
