/*
 * Builds the reward request body from the app id, reward app id, version code and name, and
 * package name, then posts it to /reward and returns the raw answer or null.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import org.json.JSONObject;

/** Requests of the reward service. */
public class MessageFactory {
    public static String requestReward(Context context, String appId, String rewardAppId, int versionCode, String versionName) {
        JSONObject body = new JSONObject();
        SdkServer.put(body, "appId", appId);
        SdkServer.put(body, "rewardAppId", rewardAppId);
        SdkServer.put(body, "versionCode", versionCode);
        SdkServer.put(body, "versionName", versionName);
        SdkServer.put(body, "packageName", context.getPackageName());
        return SdkServer.post("/reward", body);
    }
}
