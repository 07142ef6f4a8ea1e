/*
 * Posts the app id, package name and DeviceInfo.deviceId to /init and returns the answer parsed as
 * a JSON object.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.DeviceInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

import org.json.JSONException;
import org.json.JSONObject;

/** Online init request: the app and device, answered with the init config. */
public class ReqSdkInit {
    private final Context context;
    private final MiAppEntry entry;

    public ReqSdkInit(Context context, MiAppEntry entry) {
        this.context = context;
        this.entry = entry;
    }

    public JSONObject request() throws JSONException {
        JSONObject body = new JSONObject();
        SdkServer.put(body, "appId", entry.appId);
        SdkServer.put(body, "packageName", context.getPackageName());
        // deviceId is read at request time; a null value leaves the key out of the body.
        SdkServer.put(body, "deviceId", DeviceInfo.deviceId);
        String answer = SdkServer.post("/init", body);
        // A null answer from SdkServer.post becomes a JSONException, as does an answer that is not
        // a JSON object, so callers handle one exception type.
        if (answer == null) {
            throw new JSONException("no init answer");
        }
        return new JSONObject(answer);
    }
}
