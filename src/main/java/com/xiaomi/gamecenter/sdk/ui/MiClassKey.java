package com.xiaomi.gamecenter.sdk.ui;

/** Names of the SDK's actions. */
public class MiClassKey {
    public static final String LOGIN = "login";
}
