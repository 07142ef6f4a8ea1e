/*
 * Closes the connect-failed dialog, then queries the service status again on the SDK's worker
 * executor, so the query stays off the main thread.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.xiaomi.gamecenter.sdk.thread.AppExecutors;

/** Retries the service connection from the connect-failed dialog. */
public class ConnectFailedClickListener implements View.OnClickListener {
    public final AntiCheatManager owner;
    public final Activity activity;
    public final AlertDialog dialog;

    public ConnectFailedClickListener(AntiCheatManager owner, Activity activity, AlertDialog dialog) {
        this.owner = owner;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so it is gone before the queued query starts.
        dialog.dismiss();
        AppExecutors.getInstance().getWorkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SDKConnection.getServiceStatus();
            }
        });
    }
}
