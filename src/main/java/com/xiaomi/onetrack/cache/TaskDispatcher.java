/*
 * Works as a lazy serial queue without logging. The first post creates and starts a HandlerThread,
 * and each Runnable is then posted to its Looper and run in order there.
 */
package com.xiaomi.onetrack.cache;

import android.os.Handler;
import android.os.HandlerThread;

import app.util.strings.codec.decoder.StringDecoder2;

public class TaskDispatcher {

    private static volatile Handler handler;

    private static String threadName = StringDecoder2.decode(new byte[]{}, 193);
    private static final String tagName = StringDecoder2.decode(new byte[]{}, 95);

    private static void ensureHandler() {
        // The volatile handler and the second check under the class lock keep concurrent first
        // callers from starting two threads.
        if (handler == null) {
            synchronized (TaskDispatcher.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable r) {
        ensureHandler();
        handler.post(r);
    }
}
