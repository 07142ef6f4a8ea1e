/*
 * Button handler of the play-time dialog: it dismisses the dialog and calls finishAffinity on the
 * Activity MiAntiSDK currently tracks.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;

/** Play time is over: leave the game. */
public class TimeoutPrimaryClickListener implements View.OnClickListener {
    public final AntiCheatManager owner;
    public final AlertDialog dialog;

    public TimeoutPrimaryClickListener(AntiCheatManager owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Activity activity = MiAntiSDK.getCurrentActivity();
        // The tracked Activity is held weakly and may be gone; then only the dialog closes.
        if (activity != null) {
            activity.finishAffinity();
        }
    }
}
