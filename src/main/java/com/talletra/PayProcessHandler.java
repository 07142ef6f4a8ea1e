/*
 * Turns the pay-finish code into a status on payConfig and notifies the owning channel. Code 0
 * marks success with status 0 and reports the order. Code -102 starts a login when needLogin
 * allows it, and PayLoginCallback then retries the purchase. Codes -18004 and -12 share status 2,
 * and any other code gets status 1.
 */
package com.talletra;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import app.asset.config.Logger;
import app.pay.order.pay.AdCallback;
import app.tasks.tasks.handler.handler.StringDecoder;
import app.tasks.tasks.handler.handler.StringDecoder2;

public class PayProcessHandler implements OnPayProcessListener {

    public final MiChannel owner;
    public final AdCallback payConfig;
    public final boolean needLogin;
    public final Activity activity;
    public final MiBuyInfo buyInfo;

    public PayProcessHandler(MiChannel owner, AdCallback payConfig, boolean needLogin, Activity activity, MiBuyInfo buyInfo) {
        this.owner = owner;
        this.payConfig = payConfig;
        this.needLogin = needLogin;
        this.activity = activity;
        this.buyInfo = buyInfo;
    }

    @Override
    public void finishPayProcess(int errorCode) {
        // Logs every code before it is handled.
        Logger.warn(StringDecoder.decode(new byte[]{}, 201), StringDecoder2.decode(new byte[]{}, 88) + errorCode);
        switch (errorCode) {
            case 0:
                payConfig.setStatusMessage(StringDecoder2.decode(new byte[]{}, 44));
                payConfig.setStatus(0);
                owner.onPayFinish(payConfig);
                // The order is reported only after the owner has been told the payment finished.
                MiChannel.reportOrderFor(owner, payConfig.getExtras(), StringDecoder2.decode(new byte[]{}, 222), true);
                break;

            case -102:
                // log in again, then retry the purchase
                if (needLogin) {
                    // Passes this handler so the callback can reuse its purchase data after login.
                    MiChannel.loginAccountFor(owner, activity, new PayLoginCallback(this));
                } else {
                    // Unlike the other branches, this one sets no status message, so any earlier
                    // message stays on payConfig.
                    payConfig.setStatus(1);
                    owner.onPayFinish(payConfig);
                }
                break;

            case -18004:
            case -12:
                payConfig.setStatusMessage(StringDecoder.decode(new byte[]{}, 110));
                payConfig.setStatus(2);
                owner.onPayFinish(payConfig);
                break;

            default:
                payConfig.setStatusMessage(StringDecoder.decode(new byte[]{}, 164));
                payConfig.setStatus(1);
                owner.onPayFinish(payConfig);
                break;
        }
    }
}
