/*
 * Copies the anti-addiction switch and the help page address from the online init result into the
 * static fields that MiAntiConstants and HyUtils hold.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import org.json.JSONObject;

/** Applies the switches of the online init result. */
public class AsyncInitUtils {
    public static void handleInitResult(JSONObject result, MiAppInfo appInfo) {
        // A missing key keeps the current value, so a partial result leaves that switch as it was.
        MiAntiConstants.antiEnabled = result.optBoolean("antiEnabled", MiAntiConstants.antiEnabled);
        HyUtils.mUrl = result.optString("antiUrl", HyUtils.mUrl);
    }
}
