/*
 * The click only dismisses the dialog it was built with; nothing else is done.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.AlertDialog;
import android.view.View;

/** Closes the play-time dialog. */
public class TimeoutSecondaryClickListener implements View.OnClickListener {
    public final AntiCheatManager owner;
    public final AlertDialog dialog;

    public TimeoutSecondaryClickListener(AntiCheatManager owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
