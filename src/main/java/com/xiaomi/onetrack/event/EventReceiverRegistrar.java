/*
 * Registers one process-wide ActionReceiver for two broadcast actions. initialize creates a single
 * instance on its first call, and the constructor submits an InitTask with the application context
 * to TaskExecutor. register attaches the shared receiver directly to the given context.
 */
package com.xiaomi.onetrack.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import app.asset.core.util.ThreadPool.TaskExecutor;

import strprotect.runtime.core.codec.impl.StringDecoder;

public class EventReceiverRegistrar {
    private static BroadcastReceiver receiver = new ActionReceiver();
    private static EventReceiverRegistrar instance;
    private static final String logTag = StringDecoder.decode(new byte[]{}, 244);

    private EventReceiverRegistrar(Context context) {
        // The application context is handed on, so the background task does not hold the caller's
        // context.
        final Context appContext = context.getApplicationContext();
        TaskExecutor.execute(new InitTask(this, appContext));
    }

    public static void initialize(Context context) {
        if (instance == null) {
            instance = new EventReceiverRegistrar(context);
        }
    }

    public static void register(Context context) {
        registerReceiver(context);
    }

    private static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(new byte[]{}, 207));
        filter.addAction(StringDecoder.decode(new byte[]{}, 67));
        // Each call registers the same static receiver object again with a newly built filter.
        context.registerReceiver(receiver, filter);
    }
}
