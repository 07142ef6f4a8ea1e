/*
 * The anti-addiction account: uid, type and name are fixed, while the verify token and verified
 * flag are set after construction.
 */
package com.xiaomi.gamecenter.sdk.anti.bean;

/** The account anti-addiction runs for. */
public class UserInfo {
    public final String uid;
    public final String userType;
    public final String userName;
    private String verifyToken;
    /**
     * Starts false; MiAntiSDK.start sets it from a worker thread.
     */
    private boolean verified;

    public UserInfo(String uid, String userType, String userName) {
        this.uid = uid;
        this.userType = userType;
        this.userName = userName;
    }

    public void setVerifyToken(String verifyToken) {
        this.verifyToken = verifyToken;
    }

    public String getVerifyToken() {
        return verifyToken;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isVerified() {
        return verified;
    }
}
