/*
 * Completes an order once real-name verification ends, whichever way it ends. Each outcome first
 * removes the activity's CallModel entry. It then passes the preset callbackCode and a decoded
 * message for that outcome to the optional PayCallback. Finally, it closes the activity without
 * animation.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.protect.strings.codec.runtime.StringDecoder;

public class PayOrderCompletionListener implements OnRealNameVerifyProcessListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final PayListActivity activity;
    public final PayCallback payCallback;
    /**
     * Sent unchanged for both outcomes; only the message tells success from failure.
     */
    public final int callbackCode;

    public PayOrderCompletionListener(PayListActivity activity, PayCallback payCallback, int callbackCode) {
        this.activity = activity;
        this.payCallback = payCallback;
        this.callbackCode = callbackCode;
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1075,
                new Class[0], Void.TYPE).a) {
            return;
        }
        // The entry keyed by the activity's call model id is removed first, so it is already gone
        // when onResult runs.
        CallModel.remove(PayListActivity.getCallModelId(activity));
        // A null callback is allowed; the entry is still removed and the activity still closes.
        if (payCallback != null) {
            payCallback.onResult(callbackCode, StringDecoder.decode(new byte[]{}, 154));
        }
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onFailure() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1076,
                new Class[0], Void.TYPE).a) {
            return;
        }
        // Same order as onSuccess: remove the entry, notify, then finish with no animation.
        CallModel.remove(PayListActivity.getCallModelId(activity));
        if (payCallback != null) {
            payCallback.onResult(callbackCode, StringDecoder.decode(new byte[]{}, 77));
        }
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void closeProgress() {
    }
}
