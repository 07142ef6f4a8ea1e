/*
 * Shows a modal confirmation dialog on the given activity when run, after first turning off the
 * platform's touch flag through MiCommplatform.getInstance().setTouch(false). The dialog's content
 * is a layout inflated by name through ResourceUtils. Its two buttons get CancelClickListener and
 * ConfirmClickListener, each of which is given this task and can reach its dialog field.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import app.strings.codec.runtime.BaseOrderManager.StringDecoder;
import app.strings.codec.runtime.BaseOrderManager.StringDecoder2;

public class ConfirmDialogTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiCommplatform commplatform;

    public final Activity activity;
    /**
     * Assigned only inside run, so it stays null until the task has run once.
     */
    public AlertDialog dialog;

    public ConfirmDialogTask(MiCommplatform commplatform, Activity activity) {
        this.commplatform = commplatform;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 175, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MiCommplatform.getInstance().setTouch(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater
                .from(activity)
                .inflate(
                        ResourceUtils.getLayoutId(
                                activity,
                                StringDecoder2.decode(new byte[]{}, 134)), null);
        Button okButton = (Button) view.findViewById(ResourceUtils.getId(activity, StringDecoder2.decode(new byte[]{}, 18)));
        Button cancelButton = (Button) view.findViewById(ResourceUtils.getId(activity, StringDecoder.decode(new byte[]{}, 234)));
        // setContentView is applied to the window after show(), so the inflated view replaces the
        // dialog's default content instead of going through the builder.
        dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(view);
        window.setGravity(Gravity.CENTER);
        // With both cancel paths off, neither a back press nor an outside touch closes the dialog,
        // so closing it rests on the two button listeners.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        okButton.setOnClickListener(new ConfirmClickListener(this));
    }
}
