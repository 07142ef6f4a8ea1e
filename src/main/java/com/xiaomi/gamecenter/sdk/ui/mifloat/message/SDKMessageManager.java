package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

/** Closes the SDK's message bar when the app leaves the screen. */
public class SDKMessageManager {
    private static final SDKMessageManager INSTANCE = new SDKMessageManager();

    public static SDKMessageManager getInstance() {
        return INSTANCE;
    }

    public void dismiss() {
        MiMsgManager.getInstance().clearMarquee();
    }
}
