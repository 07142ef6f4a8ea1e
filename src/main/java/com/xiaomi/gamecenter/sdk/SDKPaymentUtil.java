/*
 * Clears MiCommplatform's touch flag after a payment, then hands the result code to the listener
 * if one is given.
 */
package com.xiaomi.gamecenter.sdk;

/** Payment state of the SDK. */
public class SDKPaymentUtil {
    public static void resetPayState() {
        MiCommplatform.getInstance().setTouch(false);
    }

    public static void notifyPayResult(int code, OnPayProcessListener listener) {
        resetPayState();
        if (listener != null) {
            listener.finishPayProcess(code);
        }
    }
}
