package com.xiaomi.gamecenter.sdk;

/** Told when a payment ends: 0 = paid, else an error code. */
public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
