/*
 * Receives the result of a payment, records a tracking count for it and passes the result on to
 * PayListActivity. An error with code 185 is counted as 3085, and every other error as 3084. The
 * code and message then go unchanged to notifyPayFailure. A success is counted as 3083, and the
 * order id goes to notifyPaySuccess.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

import app.protect.strings.codec.runtime.StringDecoder;
import app.protect.strings.codec.runtime.StringDecoder2;

public class PayResultTrackingCallback implements PayResultCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final PayListActivity activity;

    public PayResultTrackingCallback(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String msg) {
        if (PatchProxy.a(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 1071,
                new Class[]{Integer.TYPE, String.class}, Void.TYPE).a) {
            return;
        }
        // Example: onError(185, msg) tracks 3085 and onError(1, msg) tracks 3084; both then
        // forward the same code and msg.
        if (code == 185) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3085).eventType(StringDecoder2.decode(new byte[]{}, 26)).build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3084).eventType(StringDecoder2.decode(new byte[]{}, 179)).build());
        }
        // Called after tracking in both branches, so every error is counted exactly once before it
        // is reported.
        PayListActivity.notifyPayFailure(activity, code, msg);
    }

    @Override
    public void onSuccess(String orderId) {
        if (PatchProxy.a(new Object[]{orderId}, this, changeQuickRedirect, false, 1072,
                new Class[]{String.class}, Void.TYPE).a) {
            return;
        }
        // The count is sent before notifyPaySuccess, so a success is recorded even if that call
        // then fails.
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3083).eventType(StringDecoder.decode(new byte[]{}, 122)).build());
        PayListActivity.notifyPaySuccess(activity, orderId);
    }

}
