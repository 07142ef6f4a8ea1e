package com.xiaomi.gamecenter.sdk.pay;

/** Result of a payment page: success with the order id, or failure with a code; onResult takes either. */
public interface PayCallback {
    void onSuccess(String result);

    void onFailure(int code, String message);

    default void onResult(int code, String message) {
        if (code == 0) {
            onSuccess(message);
        } else {
            onFailure(code, message);
        }
    }
}
