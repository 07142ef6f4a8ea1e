/*
 * Payment channel whose two lifecycle callbacks each only log a warning tagged with paymentKey;
 * getPayType returns 0.
 */
package com.payment;

import android.app.Application;
import android.content.Context;

import com.app.pay.PayChannel;

import app.common.text.crypto.strings.StringCipher;
import app.common.text.crypto.strings.StringDecoder;
import app.asset.config.Logger;

public class PaymentPlugin extends PayChannel {
    /**
     * Log tag shared by both callbacks, decoded once per instance.
     */
    public String paymentKey = StringDecoder.decode(new byte[]{}, 38);

    @Override
    public void attachBaseContext(Application application, Context base) {
        Logger.warn(paymentKey, StringDecoder.decode(new byte[]{}, 25));
    }
    @Override
    public void onCreate(Application application) {
        Logger.warn(paymentKey, StringCipher.decrypt(new byte[]{}, 177));
    }

    @Override
    public int getPayType() {
        return 0;
    }
}
