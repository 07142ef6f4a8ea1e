/*
 * Posts the app id and package name to /fault and wraps the answer in a FaultInfo; any failure
 * returns null instead of throwing.
 */
package com.xiaomi.gamecenter.sdk.protocol.login;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.protocol.SdkServer;

import org.json.JSONObject;

/** Asks whether the service has a fault notice for the app. */
public class MessageRequest_GetFaultNotice {
    private final Context context;
    private final MiAppEntry entry;

    public MessageRequest_GetFaultNotice(Context context, MiAppEntry entry) {
        this.context = context;
        this.entry = entry;
    }

    public FaultInfo request() {
        JSONObject body = new JSONObject();
        try {
            body.put("appId", entry.appId);
            body.put("packageName", context.getPackageName());
            String answer = SdkServer.post("/fault", body);
            if (answer == null) {
                return null;
            }
            JSONObject json = new JSONObject(answer);
            // A missing code becomes -1 and a missing message an empty string, so an answer of {}
            // gives code -1, not the 0 that means a notice.
            return new FaultInfo(json.optInt("code", -1), json.optString("message"));
        } catch (Exception e) {
            // Also covers a body that is not JSON and a null entry or context.
            return null;
        }
    }
}
