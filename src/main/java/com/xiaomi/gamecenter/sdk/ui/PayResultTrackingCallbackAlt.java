/*
 * Same flow as PayResultTrackingCallback, but with its own counter numbers. An error with code 185
 * is counted as 3082, other errors as 3081, and a success as 3080. The result then reaches
 * notifyPayFailure or notifyPaySuccess unchanged. Because the numbers differ, the counts show
 * which of the two callbacks received a result.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

import app.protect.strings.codec.runtime.StringDecoder;

public class PayResultTrackingCallbackAlt implements PayResultCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final PayListActivity activity;

    public PayResultTrackingCallbackAlt(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String msg) {
        if (PatchProxy.a(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 1073,
                new Class[]{Integer.TYPE, String.class}, Void.TYPE).a) {
            return;
        }
        // Only the exact code 185 is split out; for example, 186 falls into the 3081 branch.
        if (code == 185) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3082).eventType(StringDecoder.decode(new byte[]{}, 209)).build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3081).eventType(StringDecoder.decode(new byte[]{}, 175)).build());
        }
        // The original code and message are forwarded whichever counter was used.
        PayListActivity.notifyPayFailure(activity, code, msg);
    }

    @Override
    public void onSuccess(String orderId) {
        if (PatchProxy.a(new Object[]{orderId}, this, changeQuickRedirect, false, 1074,
                new Class[]{String.class}, Void.TYPE).a) {
            return;
        }
        // Tracking happens first, so the success is counted even if notifyPaySuccess then fails.
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3080).eventType(StringDecoder.decode(new byte[]{}, 166)).build());
        PayListActivity.notifyPaySuccess(activity, orderId);
    }

}
