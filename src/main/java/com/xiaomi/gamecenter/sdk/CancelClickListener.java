/*
 * A click handler that only dismisses the dialog held by its ConfirmDialogTask. Unlike confirm, it
 * starts no new login.
 */
package com.xiaomi.gamecenter.sdk;

import android.view.View;

/** Cancel of the account-changed dialog. */
public class CancelClickListener implements View.OnClickListener {
    public final ConfirmDialogTask task;

    public CancelClickListener(ConfirmDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.dialog.dismiss();
    }
}
