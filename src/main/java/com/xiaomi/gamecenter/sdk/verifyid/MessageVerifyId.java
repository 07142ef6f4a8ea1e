/*
 * Immutable view of the verify server's JSON answer, read once in the constructor.
 */
package com.xiaomi.gamecenter.sdk.verifyid;

import org.json.JSONObject;

/** Answer of the verify server. */
public class MessageVerifyId {
    private final int retCode;
    private final boolean verified;
    private final String verifyToken;

    public MessageVerifyId(JSONObject json) {
        // An absent retCode becomes -1, an absent verified becomes false, and an absent
        // verifyToken becomes an empty string.
        retCode = json.optInt("retCode", -1);
        verified = json.optBoolean("verified");
        verifyToken = json.optString("verifyToken");
    }

    public int getRetCode() {
        return retCode;
    }

    public boolean isVerified() {
        return verified;
    }

    public String getVerifyToken() {
        return verifyToken;
    }
}
