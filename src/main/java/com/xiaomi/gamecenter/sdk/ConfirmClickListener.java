/*
 * Dismisses the task's dialog, then starts a new login on the task's activity. It uses the
 * listener stored by the most recent MiCommplatform.miLogin call.
 */
package com.xiaomi.gamecenter.sdk;

import android.view.View;

/** Confirm of the account-changed dialog: sign in again. */
public class ConfirmClickListener implements View.OnClickListener {
    public final ConfirmDialogTask task;

    public ConfirmClickListener(ConfirmDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.dialog.dismiss();
        task.commplatform.miLogin(task.activity, MiCommplatform.sOnLoginProcessListener, null);
    }
}
