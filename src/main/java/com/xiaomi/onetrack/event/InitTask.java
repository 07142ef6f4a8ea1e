package com.xiaomi.onetrack.event;

import android.content.Context;

/** Registers the action receiver of EventReceiverRegistrar off the caller's thread. */
public class InitTask implements Runnable {
    public final EventReceiverRegistrar registrar;
    public final Context context;

    public InitTask(EventReceiverRegistrar registrar, Context context) {
        this.registrar = registrar;
        this.context = context;
    }

    @Override
    public void run() {
        EventReceiverRegistrar.register(context);
    }
}
