/*
 * post is the single network path for the protocol classes: it sends the body as UTF-8 JSON and
 * returns the answer text, or null on any failure. put lets callers fill bodies without handling
 * JSONException.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.text.TextUtils;

import com.xiaomi.ad.common.io.IoUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The SDK's HTTP server: JSON posted to baseUrl + path. Without a base URL set no request is made. */
public class SdkServer {
    /** Where the SDK server answers: the app's setting sdk_server_url, read at the SDK's init. */
    public static volatile String baseUrl;

    public static String post(String path, JSONObject body) {
        if (TextUtils.isEmpty(baseUrl)) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            // Connecting and reading each have a ten-second limit, and the call blocks its thread
            // until done.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            // Only 200 counts; any other status, such as 204 or 500, gives null without reading
            // the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            byte[] data = IoUtils.readStream(conn.getInputStream());
            return data == null ? null : new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.e("SdkServer", Logger.getStackTraceString(e));
            return null;
        } finally {
            // Disconnect runs on every path once the connection exists, including the early null
            // returns.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Swallows what JSONObject.put rejects, such as a NaN number, so that key is simply missing;
     * returns json for chaining.
     */
    static JSONObject put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception ignored) {
        }
        return json;
    }
}
