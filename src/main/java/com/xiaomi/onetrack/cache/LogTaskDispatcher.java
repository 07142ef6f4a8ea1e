/*
 * Lazily creates one shared background HandlerThread and posts Runnables to its Looper. It logs
 * the calling thread's id on every post and again when the thread is first created. Posted tasks
 * run one at a time, in posting order, on that single thread.
 */
package com.xiaomi.onetrack.cache;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import app.util.strings.codec.decoder.StringDecoder;
import app.util.strings.codec.decoder.StringDecoder2;

public class LogTaskDispatcher {

    private static volatile Handler handler;

    private static String threadName = StringDecoder.decode(new byte[]{}, 118);
    private static final String tagName = StringDecoder2.decode(new byte[]{}, 37);

    public static void ensureHandler() {
        // The volatile field and the second null check under the class lock ensure that concurrent
        // first callers start only one thread.
        if (handler == null) {
            synchronized (LogTaskDispatcher.class) {
                if (handler == null) {
                    Log.d(StringDecoder.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 160) + Thread.currentThread().getId());
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void postWithLog(Runnable r) {
        Log.d(StringDecoder.decode(new byte[]{}, 215), StringDecoder2.decode(new byte[]{}, 253) + Thread.currentThread().getId());
        ensureHandler();
        handler.post(r);
    }

}
