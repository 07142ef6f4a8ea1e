package com.xiaomi.gamecenter.sdk.notice;

/** Told how a notice request ended. */
public abstract class RequestListener {
    public abstract void onFailure(String reason);

    public abstract void onSuccess();
}
