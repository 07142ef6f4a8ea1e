package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

/** Told of message pushes and of the message bar. */
public interface MiMsgCallback {
    void onShow();

    void onMessage(MiMsgEntity entity);

    void onDismiss();

    void onHide();
}
