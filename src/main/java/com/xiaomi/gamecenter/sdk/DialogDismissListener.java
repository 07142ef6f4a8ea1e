/*
 * Handles a click on a dialog run by an ExitDialogTask. It passes the task's activity and a fixed
 * target string to MiFloatJumpUtils.jump, then dismisses the dialog. The `which` argument is never
 * checked, so every button this listener is attached to gets the same action.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.DialogInterface;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatJumpUtils;

import u6b1au8975u77d8u8070u7e92.u8975u77d8u77d8u8975u6b1a.u8975u77d8u77d8u8975u6b1a.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92.u8975u77d8u77d8u8975u6b1a_2;

public class DialogDismissListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final ExitDialogTask host;

    public DialogDismissListener(ExitDialogTask host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // When PatchProxy.proxy reports the call as supported, that result stands in for this
        // body, so neither the jump nor the dismiss runs here.
        if (PatchProxy.proxy(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 217, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        MiFloatJumpUtils.jump(this.host.activity, u8975u77d8u77d8u8975u6b1a_2.襵襵纒聰纒(new byte[]{}, 255), "");
        // The dismiss comes after the jump, so the dialog stays open until the jump call returns.
        dialog.dismiss();
    }
}
