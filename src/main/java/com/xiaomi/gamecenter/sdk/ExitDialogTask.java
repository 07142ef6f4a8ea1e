/*
 * A task that builds and shows an AlertDialog on the given activity, with a title, a message and
 * one positive button. The button's listener is a DialogDismissListener that receives this task.
 * Creating and showing a dialog needs the activity's UI thread, so the task must run there. The
 * body is skipped when the PatchProxy result's a flag is set.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import app.common.core.util.BaseOrderManager.StringDecoder;

public class ExitDialogTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final Activity activity;
    /**
     * This is stored so that DialogDismissListener, which receives this task, can reach the
     * platform.
     */
    public final MiCommplatform platform;

    public ExitDialogTask(MiCommplatform platform, Activity activity) {
        this.platform = platform;
        this.activity = activity;
    }

    @Override
    public void run() {
        PatchProxyResult proxy =
                PatchProxy.a(new Object[] {}, this, changeQuickRedirect, false, 216, new Class[] {}, void.class);
        if (proxy.a) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(StringDecoder.decode(new byte[] {}, 49));
        builder.setMessage(StringDecoder.decode(new byte[] {}, 0));
        // The only button's handling is delegated to DialogDismissListener, which gets this task
        // and so both stored fields.
        builder.setPositiveButton(StringDecoder.decode(new byte[] {}, 116), new DialogDismissListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
