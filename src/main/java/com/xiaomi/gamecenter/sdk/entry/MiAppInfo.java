package com.xiaomi.gamecenter.sdk.entry;

/** The game's registration with the game center (app id and key) and its signed-in account. */
public class MiAppInfo {
    /** Version code of the service app, as it reported it on connect. */
    public static int sServiceVerCode;

    private String appId;
    private String appKey;
    private MiAccountInfo account;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public MiAccountInfo getAccount() {
        return account;
    }

    public void setAccount(MiAccountInfo account) {
        this.account = account;
    }
}
