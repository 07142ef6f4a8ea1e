/*
 * Closes the pay list screen once real-name verification ends. Both success and failure finish the
 * activity without a transition animation. Both then report failure code -1001 with different
 * decoded messages. closeProgress does nothing.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.protect.strings.codec.runtime.StringDecoder;

public class PayListFinishListener implements OnRealNameVerifyProcessListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final PayListActivity activity;

    public PayListFinishListener(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1081,
                new Class[0], Void.TYPE).a) {
            return;
        }
        activity.finish();
        // Passing 0, 0 right after finish suppresses the exit animation.
        activity.overridePendingTransition(0, 0);
        // Even when verification succeeds, the payment is reported as failed with -1001; only the
        // decoded message differs from onFailure.
        PayListActivity.notifyPayFailure(activity, -1001, StringDecoder.decode(new byte[]{}, 56));
    }

    @Override
    public void onFailure() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1080,
                new Class[0], Void.TYPE).a) {
            return;
        }
        activity.finish();
        activity.overridePendingTransition(0, 0);
        PayListActivity.notifyPayFailure(activity, -1001, StringDecoder.decode(new byte[]{}, 237));
    }

    @Override
    public void closeProgress() {
    }
}
