/*
 * Connects a pay-limit notice dialog to PayListActivity. Cancelling reports failure code 3106 to
 * the outer activity. Confirming resumes payment only when target equals a fixed decoded string.
 * Both callbacks reach the activity through the ref's outer field.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;

import app.protect.strings.codec.runtime.StringDecoder;
import app.protect.strings.codec.runtime.StringDecoder2;

/**
 * 充值限额弹窗操作回调的适配器
 */
public class PayLimitNoticeAdapter implements PayLimitNoticeDialog.ActionListener {

    /**
     * Passed to PatchProxy at the start of each callback; when the returned result's flag is set,
     * the callback body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public final PayListActivity.PayListActivityRef activity;
    public final String target;

    public PayLimitNoticeAdapter(PayListActivity.PayListActivityRef activity, String target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void onCancel() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1087,
                new Class[0], Void.TYPE).a) {
            return;
        }
        PayListActivity.notifyPayFailure(activity.outer, 3106, StringDecoder2.decode(new byte[]{}, 104));
    }

    @Override
    public void onConfirm() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1088,
                new Class[0], Void.TYPE).a) {
            return;
        }
        // equals is called on the decoded constant rather than on target, so a null target skips
        // resuming instead of throwing.
        if (StringDecoder.decode(new byte[]{}, 154).equals(target)) {
            PayListActivity.resumePay(activity.outer);
        }
    }

}
