/*
 * Routes the result of real-name verification back into PayListActivity. On success, the pending
 * payment continues. On failure, code -1001 is reported with a decoded message. Both go through
 * static helpers that take the activity, and closeProgress is left empty.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.protect.strings.codec.runtime.StringDecoder2;

/**
 * PayListActivity实名认证流程回调
 */
public class PayListRealNameListener implements OnRealNameVerifyProcessListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final PayListActivity activity;

    public PayListRealNameListener(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1070,
                new Class[0], Void.TYPE).a) {
            return;
        }
        // Unlike the finish listener, this does not close the activity, so the payment can carry
        // on from the same screen.
        PayListActivity.continuePay(activity);
    }

    @Override
    public void onFailure() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1069,
                new Class[0], Void.TYPE).a) {
            return;
        }
        // Same -1001 code as the finish listener, but the activity is not finished here.
        PayListActivity.notifyPayFailure(activity, -1001, StringDecoder2.decode(new byte[]{}, 255));
    }

    @Override
    public void closeProgress() {
    }

}
