/*
 * Sends one delivered order to the SDK server as JSON at /reportorder and returns the server's raw
 * answer, or null whenever SdkServer.post gives null.
 */
package com.xiaomi.gamecenter.sdk.milink;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.protocol.SdkServer;

import org.json.JSONObject;

import java.util.Map;

/** Reports a delivered order to the SDK server. */
public class ReqReportOrder {
    public static String report(Context context, MiReportOrder order, MiAppInfo appInfo) throws Exception {
        JSONObject body = new JSONObject();
        body.put("appId", appInfo.getAppId());
        body.put("packageName", context.getPackageName());
        // Order fields are put after appId and packageName, so a field with either name replaces
        // that value.
        for (Map.Entry<String, String> e : order.fields.entrySet()) {
            body.put(e.getKey(), e.getValue());
        }
        return SdkServer.post("/reportorder", body);
    }
}
