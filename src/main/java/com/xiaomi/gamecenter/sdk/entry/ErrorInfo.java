package com.xiaomi.gamecenter.sdk.entry;

/** Why the service refused or failed a connection. */
public class ErrorInfo {
    public final int code;
    public final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
