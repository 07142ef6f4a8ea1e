package com.xiaomi.gamecenter.sdk;

/** Told how a real-name verification ended. */
public interface OnRealNameVerifyProcessListener {
    void onSuccess();

    void onFailure();

    void closeProgress();
}
