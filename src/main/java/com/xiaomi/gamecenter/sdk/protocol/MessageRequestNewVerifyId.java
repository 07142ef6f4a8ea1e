/*
 * The constructor fixes the JSON body of session, appId, uid, userName, userType and package name,
 * and execute posts it to /verifyid, returning the raw answer or null.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import org.json.JSONObject;

/** Asks the verify server about an account's real-name state. */
public class MessageRequestNewVerifyId {
    private final JSONObject body = new JSONObject();

    public MessageRequestNewVerifyId(Context context, String session, String appId, long uid, String userName, int userType) {
        SdkServer.put(body, "session", session);
        SdkServer.put(body, "appId", appId);
        SdkServer.put(body, "uid", uid);
        SdkServer.put(body, "userName", userName);
        SdkServer.put(body, "userType", userType);
        SdkServer.put(body, "packageName", context.getPackageName());
    }

    /**
     * Each call posts the same body again; nothing is cached between calls.
     */
    public String execute() {
        return SdkServer.post("/verifyid", body);
    }
}
