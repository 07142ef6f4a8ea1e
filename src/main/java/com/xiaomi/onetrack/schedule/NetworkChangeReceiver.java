package com.xiaomi.onetrack.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Network change receiver of the UploadScheduler: asks it to check for a connection (message 10). */
public class NetworkChangeReceiver extends BroadcastReceiver {
    public final UploadScheduler owner;

    public NetworkChangeReceiver(UploadScheduler owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UploadScheduler.getHandler(owner).sendEmptyMessage(10);
    }
}
