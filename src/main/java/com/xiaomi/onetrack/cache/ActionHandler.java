package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives the actions EventCache registers and hands each to an ActionTask on the dispatcher thread. */
public class ActionHandler extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TaskDispatcher.post(new ActionTask(this, intent));
    }
}
