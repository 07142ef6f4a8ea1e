package com.xiaomi.gamecenter.sdk.protocol.result;

import org.json.JSONObject;

import java.io.Serializable;

/** Answer of the online init: its code and an optional crash notice. */
public class SdkInitResult {
    private final int code;
    private final CrashNotice crashNotice;

    public SdkInitResult(JSONObject json) {
        code = json.optInt("code");
        JSONObject notice = json.optJSONObject("crashNotice");
        crashNotice = notice == null ? null : new CrashNotice(notice.optInt("status"), notice.optString("message"));
    }

    public int getCode() {
        return code;
    }

    public CrashNotice getCrashNotice() {
        return crashNotice;
    }

    /** A notice that the game is down; status 1 = the game is blocked by it. */
    public static class CrashNotice implements Serializable {
        private final int status;
        private final String message;

        public CrashNotice(int status, String message) {
            this.status = status;
            this.message = message;
        }

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }
    }
}
