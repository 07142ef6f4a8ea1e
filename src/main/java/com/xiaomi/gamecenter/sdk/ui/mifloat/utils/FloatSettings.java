/*
 * Holds one volatile flag from the online init; it stays true until update is called.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import org.json.JSONObject;

/** Float settings of the online init: whether the ball shows. */
public class FloatSettings {
    private static final FloatSettings INSTANCE = new FloatSettings();
    private volatile boolean showFloat = true;

    public static FloatSettings getInstance() {
        return INSTANCE;
    }

    public void update(String json) {
        try {
            // A missing key keeps the ball on, and any parse failure also resets the flag to true.
            showFloat = new JSONObject(json).optBoolean("showFloat", true);
        } catch (Exception e) {
            showFloat = true;
        }
    }

    public boolean isShowFloat() {
        return showFloat;
    }
}
