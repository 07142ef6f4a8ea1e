/*
 * Runs posted tasks one at a time, in posting order, on a single background thread that is created
 * on first use and then kept running.
 */
package com.xiaomi.onetrack.thread;

import android.os.Handler;
import android.os.HandlerThread;

import obfuscation.runtime.strings.codec.decoder.StringDecoder2;

public class BackgroundWorker {

    private static volatile Handler handler;
    private static String threadName = StringDecoder2.decode(new byte[0], 234);
    private static final String TAG = StringDecoder2.decode(new byte[0], 13);

    private static void initHandler() {
        // Double-checked locking: the volatile field makes the handler built by one thread visible
        // to the others.
        if (handler == null) {
            synchronized (BackgroundWorker.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        initHandler();
        handler.post(runnable);
    }

}
