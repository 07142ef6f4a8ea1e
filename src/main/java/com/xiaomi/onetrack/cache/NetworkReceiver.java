package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Network change receiver of the upload RetryHandler: restarts the queued uploads on its thread. */
public class NetworkReceiver extends BroadcastReceiver {
    public final RetryHandler handler;

    public NetworkReceiver(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handler.post(new RetryStartTask(this));
    }
}
